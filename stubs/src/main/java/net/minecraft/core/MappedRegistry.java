// Stand-in for Minecraft's MappedRegistry (stubs/): values by id, in the order registered, and tags.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements DefaultedRegistry<T> {

    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new HashMap<>();
    private final Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();

    /**
     * A repeated id overwrites the old value silently, while Minecraft's registry throws on a
     * duplicate key.
     */
    public T register(String id, T value) {
        ResourceLocation location = ResourceLocation.m_135820_(id);
        byId.put(location, value);
        ids.put(value, location);
        return value;
    }

    public void bindTag(TagKey<T> tag, T value) {
        tags.computeIfAbsent(tag, key -> new ArrayList<>()).add(() -> value);
    }

    @Override
    public ResourceLocation m_7981_(T value) {
        return ids.get(value);
    }

    @Override
    public Optional<T> m_6612_(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }

    @Override
    public Iterable<Holder<T>> m_206058_(TagKey<T> tag) {
        return tags.getOrDefault(tag, List.of());
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
