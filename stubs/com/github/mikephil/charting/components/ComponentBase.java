// Small stand-in for MPAndroidChart (not the library); no registry serves it.
package com.github.mikephil.charting.components;

public class ComponentBase {
    private boolean enabled = true;

    public boolean isEnabled() { return enabled; }
    /**
     * Stored only. Nothing here reads it; in the library a disabled component is not drawn.
     */
    public void setEnabled(boolean b) { enabled = b; }
}
