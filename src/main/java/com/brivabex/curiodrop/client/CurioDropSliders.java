/*
 * Client-only slider widgets that map the slider's fraction field f_93577_, which runs from 0 to
 * 1, onto an integer or decimal range. Each slider redraws its label with the current value and
 * passes that value to a callback.
 */
package com.brivabex.curiodrop.client;

import java.util.function.DoubleConsumer;
import java.util.function.IntConsumer;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class CurioDropSliders {

    private CurioDropSliders() {
    }

    public static class IntSlider extends AbstractSliderButton {

        private final String label;
        private final String suffix;
        private final int min;
        private final int max;
        private final IntConsumer onChange;
        /**
         * Stays false while the superclass constructor runs, so hooks it calls return early
         * instead of reading fields that are not yet set.
         */
        private boolean ready;

        public IntSlider(int x, int y, int width, int height, String label, String suffix, int min, int max, int value, IntConsumer onChange) {
            super(x, y, width, height, Component.m_237113_(label), toFraction(min, max, value));
            this.label = label;
            this.suffix = suffix;
            this.min = min;
            this.max = max;
            this.onChange = onChange;
            this.ready = true;
            // Refreshes the label now that the label fields exist.
            m_5695_();
        }

        public int getIntValue() {
            // Rounds to the nearest step: with min 0, max 10 and fraction 0.46, 4.6 becomes 5.
            return min + (int) Math.round(f_93577_ * (max - min));
        }

        public void setIntValue(int value) {
            // Updates position and label without calling onChange.
            this.f_93577_ = toFraction(min, max, Mth.m_14045_(value, min, max));
            m_5695_();
        }

        @Override
        protected void m_5695_() {
            if (!ready) {
                return;
            }
            m_93666_(Component.m_237113_(label + "：" + getIntValue() + suffix));
        }

        @Override
        protected void m_5697_() {
            if (!ready) {
                return;
            }
            // The callback gets the rounded integer, not the raw fraction.
            onChange.accept(getIntValue());
        }

        private static double toFraction(int min, int max, int value) {
            // A range with max not above min maps every value to fraction 0, so getIntValue
            // returns min.
            if (max <= min) {
                return 0.0;
            }
            return (Mth.m_14045_(value, min, max) - min) / (double) (max - min);
        }
    }

    public static class PercentSlider extends AbstractSliderButton {

        private final String label;
        private final double min;
        private final double max;
        private final int decimals;
        private final DoubleConsumer onChange;
        private boolean ready;

        public PercentSlider(int x, int y, int width, int height, String label, double min, double max, double value, int decimals, DoubleConsumer onChange) {
            super(x, y, width, height, Component.m_237113_(label), toFraction(min, max, value));
            this.label = label;
            this.min = min;
            this.max = max;
            this.decimals = decimals;
            this.onChange = onChange;
            this.ready = true;
            m_5695_();
        }

        public double getDoubleValue() {
            double raw = min + f_93577_ * (max - min);
            double scale = Math.pow(10.0, decimals);
            // Example: decimals 2 and raw 0.12345 give 12.345, rounded to 12, so the result is
            // 0.12.
            return Math.round(raw * scale) / scale;
        }

        public void setDoubleValue(double value) {
            this.f_93577_ = toFraction(min, max, value);
            m_5695_();
        }

        @Override
        protected void m_5695_() {
            if (!ready) {
                return;
            }
            double v = getDoubleValue();
            String text;
            // Percent text appears only when the whole range lies within 0 to 1; v = 0.05 with 3
            // decimals shows 5.00% followed by 0.050 in brackets.
            if (max <= 1.0 && min >= 0.0) {
                text = label + "：" + formatPercent(v) + "（" + trim(v) + "）";
            } else {
                text = label + "：" + trim(v);
            }
            m_93666_(Component.m_237113_(text));
        }

        @Override
        protected void m_5697_() {
            if (!ready) {
                return;
            }
            onChange.accept(getDoubleValue());
        }

        private String trim(double v) {
            // String.format uses the default locale, so the decimal separator may be a comma.
            return String.format("%." + decimals + "f", v);
        }

        /**
         * Precision grows as values shrink: 0.25 shows 25.0%, 0.05 shows 5.00%, 0.0025 shows
         * 0.250%, and exactly zero shows 0%.
         */
        private static String formatPercent(double v) {
            double pct = v * 100.0;
            if (pct == 0.0) {
                return "0%";
            }
            if (pct >= 10.0) {
                return String.format("%.1f%%", pct);
            }
            if (pct >= 1.0) {
                return String.format("%.2f%%", pct);
            }
            return String.format("%.3f%%", pct);
        }

        private static double toFraction(double min, double max, double value) {
            if (max <= min) {
                return 0.0;
            }
            return (Mth.m_14008_(value, min, max) - min) / (max - min);
        }
    }
}
