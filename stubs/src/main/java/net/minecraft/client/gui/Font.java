// Stand-in for Minecraft's Font (stubs/): a system font at GUI size, without drawing formatting codes.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;

public class Font {

    private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);

    final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);

    public int m_92895_(String text) {
        return (int) Math.ceil(awtFont.getStringBounds(plain(text), CONTEXT).getWidth());
    }

    /** The text without its § formatting codes. */
    public static String plain(String text) {
        return text.replaceAll("§.?", "");
    }
}
