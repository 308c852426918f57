// Small stand-in for com.xuexiang.xutil (not the library), used because no registry serves it.
package com.xuexiang.xutil.common;

import android.content.Context;
import android.os.SystemClock;

import com.xuexiang.xutil.XUtil;
import com.xuexiang.xutil.tip.ToastUtils;

public class ClickUtils {
    private static Context owner; // the app of the last first press
    private static long last;

    /** First press toasts; a second within 2 s finishes the app's activities (the process lives on). */
    public static void exitBy2Click() {
        long now = SystemClock.uptimeMillis();
        if (owner == XUtil.getContext() && now - last < 2000) {
            owner = null;
            XUtil.finishAllActivity();
        } else {
            owner = XUtil.getContext();
            last = now;
            ToastUtils.toast("再按一次退出程序");
        }
    }
}
