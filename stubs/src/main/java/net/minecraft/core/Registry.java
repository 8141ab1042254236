// Stand-in for Minecraft's Registry (stubs/).
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Only three lookups are here, unlike Minecraft's much larger Registry interface.
 */
public interface Registry<T> extends Iterable<T> {

    ResourceLocation m_7981_(T value);

    Optional<T> m_6612_(ResourceLocation id);

    Iterable<Holder<T>> m_206058_(TagKey<T> tag);
}
