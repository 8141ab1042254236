// Stand-in for Minecraft's EditBox (stubs/): a one-line text field; typing appends to the end.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {

    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;
    private boolean focused;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94199_(int length) {
        this.maxLength = length;
    }

    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) {
            responder.accept(value);
        }
    }

    public String m_94155_() {
        return value;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        // Any character is appended, § included, and focus is not checked, while Minecraft's box
        // drops § and control characters and takes typing only when focused.
        m_94144_(value + codePoint);
        return true;
    }

    @Override
    protected void renderContents(GuiGraphics graphics) {
        boolean showHint = value.isEmpty() && !focused && hint != null;
        String text = showHint ? hint.getString() : value + (focused ? "_" : "");
        graphics.m_280056_(font, text, x + 4, y + (height - 8) / 2, showHint ? 0x808080 : 0xE0E0E0, true);
    }
}
