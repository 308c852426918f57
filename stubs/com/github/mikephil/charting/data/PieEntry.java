// Small stand-in for MPAndroidChart (not the library); no registry serves it.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label) {
        super(0, value, null);
        this.label = label;
    }

    public float getValue() { return getY(); }
    public String getLabel() { return label; }
}
