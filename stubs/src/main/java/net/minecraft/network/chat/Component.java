// Stand-in for Minecraft's Component (stubs/): plain text only.
package net.minecraft.network.chat;

public interface Component {

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    String getString();
}
