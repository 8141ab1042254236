// Stand-in for Minecraft's GuiGraphics (stubs/): draws into an image, at a whole-number GUI scale.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {

    private static final String CODES = "0123456789abcdef";
    private static final int[] CODE_COLOURS = { 0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00,
            0xAAAAAA, 0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF };

    private final BufferedImage image;
    private final Graphics2D graphics;
    private final List<String> drawnText = new ArrayList<>();

    public GuiGraphics(int width, int height, int scale) {
        image = new BufferedImage(width * scale, height * scale, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.scale(scale, scale);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public BufferedImage image() {
        return image;
    }

    /** Each text drawn so far, without formatting codes. */
    public List<String> drawnText() {
        return drawnText;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        graphics.setColor(new Color(argb, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** § and a colour code switch the colour; other codes are left out. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        drawnText.add(Font.plain(text));
        graphics.setFont(font.awtFont);
        String[] parts = text.split("§", -1);
        int rgb = color;
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            if (i > 0 && !part.isEmpty()) {
                int code = CODES.indexOf(part.charAt(0));
                rgb = code >= 0 ? CODE_COLOURS[code] : part.charAt(0) == 'r' ? color : rgb;
                part = part.substring(1);
            }
            // Alpha is forced to opaque and the shadow flag is ignored, while Minecraft keeps a
            // given alpha and draws a shadow when asked.
            graphics.setColor(new Color(rgb | 0xFF000000, true));
            graphics.drawString(part, x, y + 7);
            x += font.m_92895_(part);
        }
        return x;
    }

    public void m_280137_(Font font, String text, int centreX, int y, int color) {
        m_280056_(font, text, centreX - font.m_92895_(text) / 2, y, color, true);
    }

    public void m_280653_(Font font, Component text, int centreX, int y, int color) {
        m_280137_(font, text.getString(), centreX, y, color);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        String path = "/assets/" + texture.m_135827_() + "/" + texture.m_135815_();
        try (InputStream in = GuiGraphics.class.getResourceAsStream(path)) {
            BufferedImage source = ImageIO.read(in);
            int sx = source.getWidth() / textureWidth, sy = source.getHeight() / textureHeight;
            graphics.drawImage(source, x, y, x + width, y + height, (int) u * sx, (int) v * sy,
                    ((int) u + width) * sx, ((int) v + height) * sy, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The tooltip is always placed 12 right of and 12 above the point, even past the image edge,
     * while Minecraft moves tooltips so they stay on screen.
     */
    public void m_280557_(Font font, Component text, int x, int y) {
        int left = x + 12, top = y - 12;
        m_280509_(left - 3, top - 3, left + font.m_92895_(text.getString()) + 3, top + 11, 0xF0100010);
        m_280056_(font, text.getString(), left, top, 0xFFFFFF, true);
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {
        // Each call replaces any earlier clip, and m_280618_ clears it; Minecraft stacks scissors,
        // intersects nested ones and pops back to the outer one.
        graphics.setClip(x1, y1, x2 - x1, y2 - y1);
    }

    public void m_280618_() {
        graphics.setClip(null);
    }
}
