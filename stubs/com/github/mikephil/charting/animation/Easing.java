// Small stand-in for MPAndroidChart (not the library); no registry serves it.
package com.github.mikephil.charting.animation;

/**
 * Only one constant, and animateY here ignores it. The library offers many easing curves and
 * animates with them.
 */
public enum Easing { EaseInOutQuad }
