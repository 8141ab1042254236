// Stand-in for Minecraft's Enchantment (stubs/).
package net.minecraft.world.item.enchantment;

public abstract class Enchantment {
}
