// Stand-in for Minecraft's Item (stubs/).
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

/**
 * Built from a description, not from Minecraft's item properties.
 */
public class Item implements ItemLike {

    private final Component description;

    public Item(Component description) {
        this.description = description;
    }

    public Component m_41466_() {
        return description;
    }

    @Override
    public Item asItem() {
        return this;
    }
}
