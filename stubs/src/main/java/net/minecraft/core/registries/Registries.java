// Stand-in for Minecraft's Registries (stubs/).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

/**
 * Holds only the item key, and the key carries no name.
 */
public class Registries {

    public static final ResourceKey<Registry<Item>> f_256913_ = new ResourceKey<>();
}
