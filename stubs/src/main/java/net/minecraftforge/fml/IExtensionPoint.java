// Stand-in for Forge's IExtensionPoint (stubs/).
package net.minecraftforge.fml;

public interface IExtensionPoint<T extends Record> {
}
