// Stand-in for Forge's ForgeRegistries (stubs/): a view of the game's item registry.
package net.minecraftforge.registries;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ForgeRegistries {

    public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<>() {
        @Override
        public Set<ResourceLocation> getKeys() {
            Set<ResourceLocation> keys = new HashSet<>();
            BuiltInRegistries.f_257033_.forEach(item -> keys.add(BuiltInRegistries.f_257033_.m_7981_(item)));
            return keys;
        }

        @Override
        public Item getValue(ResourceLocation id) {
            // An unknown id gives null here; Forge's item registry gives its default, air.
            return BuiltInRegistries.f_257033_.m_6612_(id).orElse(null);
        }
    };
}
