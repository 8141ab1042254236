// Stand-in for Minecraft's AbstractSliderButton (stubs/): a click sets the value from the pointer's x.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public abstract class AbstractSliderButton extends AbstractWidget {

    protected double f_93577_;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.f_93577_ = value;
    }

    protected abstract void m_5695_();

    protected abstract void m_5697_();

    @Override
    public void onClick(double mouseX, double mouseY) {
        f_93577_ = Mth.m_14008_((mouseX - (x + 4)) / (width - 8), 0.0, 1.0);
        // Applies even when the value did not change, while Minecraft's slider applies only on a
        // change.
        m_5697_();
        m_5695_();
    }

    @Override
    protected void renderContents(GuiGraphics graphics) {
        int knob = x + (int) (f_93577_ * (width - 8));
        graphics.m_280509_(knob, y, knob + 8, y + height, 0xFFC0C0C0);
        super.renderContents(graphics);
    }
}
