// Stand-in for Minecraft's BuiltInRegistries (stubs/): filled by the host before the server starts.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {

    public static final DefaultedRegistry<EntityType<?>> f_256780_ = new MappedRegistry<>();
    public static final DefaultedRegistry<Item> f_257033_ = new MappedRegistry<>();
}
