// Stand-in for Minecraft's Mth (stubs/).
package net.minecraft.util;

/**
 * Only two of Minecraft's many helpers are here: the two clamps.
 */
public class Mth {

    public static int m_14045_(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static double m_14008_(double value, double min, double max) {
        return Math.min(Math.max(value, min), max);
    }
}
