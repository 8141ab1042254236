// Stand-in for Minecraft's ItemEntity (stubs/): an item stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Built with a null type and no initial motion, unlike Minecraft.
 */
public class ItemEntity extends Entity {

    private final ItemStack stack;
    private int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(null, level);
        setPos(x, y, z);
        this.stack = stack;
    }

    public void m_32010_(int delay) {
        this.pickupDelay = delay;
    }

    public ItemStack getItem() {
        return stack;
    }
}
