// Stand-in for Minecraft's DefaultedRegistry (stubs/).
package net.minecraft.core;

public interface DefaultedRegistry<T> extends Registry<T> {
}
