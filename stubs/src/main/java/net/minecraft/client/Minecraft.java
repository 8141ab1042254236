// Stand-in for Minecraft's client (stubs/): a window of fixed GUI size that shows one screen at a time.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {

    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public final Font font = new Font();
    public Screen screen;
    private final int width;
    private final int height;

    public Minecraft(int width, int height) {
        this.width = width;
        this.height = height;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void m_91152_(Screen next) {
        if (screen != null) {
            screen.m_7861_();
        }
        screen = next;
        if (next != null) {
            next.init(this, width, height);
        }
    }
}
