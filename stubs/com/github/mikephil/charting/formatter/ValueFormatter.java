// Small stand-in for MPAndroidChart (not the library); no registry serves it.
package com.github.mikephil.charting.formatter;

public class ValueFormatter {
    public String getFormattedValue(float value) { return String.valueOf(value); }
}
