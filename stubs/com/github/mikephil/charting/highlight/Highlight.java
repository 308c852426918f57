// Small stand-in for MPAndroidChart (not the library); no registry serves it.
package com.github.mikephil.charting.highlight;

/**
 * Carries nothing. The library's Highlight holds the entry's x, y and data set index.
 */
public class Highlight {}
