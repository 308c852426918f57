// Small stand-in for com.xuexiang.xui (not the library), used because no registry serves it.
package com.xuexiang.xui.utils;

import android.content.Context;
import android.content.res.Resources;

public class StatusBarUtils {
    /** The system's status_bar_height dimen in px, 0 when it has none. */
    public static int getStatusBarHeight(Context context) {
        Resources r = context.getResources();
        int id = r.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? r.getDimensionPixelSize(id) : 0;
    }
}
