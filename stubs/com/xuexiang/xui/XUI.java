// Small stand-in for com.xuexiang.xui (not the library), used because no registry serves it.
package com.xuexiang.xui;

import android.app.Activity;
import android.app.Application;

/** The stand-in widgets need no setup and no theme: both calls do nothing visible. */
public class XUI {
    public static void init(Application application) { }

    public static void initTheme(Activity activity) { }
}
