// Stand-in for Minecraft's GuiEventListener (stubs/).
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {

    default boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean charTyped(char codePoint, int modifiers) {
        return false;
    }

    /**
     * A no-op default here, where Minecraft's interface leaves setFocused abstract.
     */
    default void setFocused(boolean focused) {
    }
}
