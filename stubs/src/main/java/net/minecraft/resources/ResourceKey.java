// Stand-in for Minecraft's ResourceKey (stubs/): names a registry; keys are compared by identity.
package net.minecraft.resources;

public class ResourceKey<T> {
}
