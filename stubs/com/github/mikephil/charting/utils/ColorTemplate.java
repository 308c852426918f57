// Small stand-in for MPAndroidChart (not the library); no registry serves it.
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    /**
     * Each palette holds three colours here; MPAndroidChart's hold five.
     */
    public static final int[] VORDIPLOM_COLORS = {0xff8fd694, 0xfff6d55c, 0xff79c2e8};
    public static final int[] JOYFUL_COLORS = {0xffff7043, 0xff66bb6a, 0xffab47bc};
    public static final int[] COLORFUL_COLORS = {0xffe53935, 0xff1e88e5, 0xfffb8c00};
    public static final int[] LIBERTY_COLORS = {0xff90a4ae, 0xff4db6ac, 0xff78909c};
    public static final int[] PASTEL_COLORS = {0xffffcdd2, 0xffbbdefb, 0xffd1c4e9};

    public static int getHoloBlue() { return 0xff33b5e5; }
}
