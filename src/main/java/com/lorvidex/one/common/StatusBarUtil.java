/*
 * Lets an activity's content draw under a fully transparent status bar with a stable layout. The
 * content then has to leave room for the bar itself, for example with
 * BaseFragment.getStatusHeight.
 */
package com.lorvidex.one.common;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class StatusBarUtil {
    public static void transparencyBar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
