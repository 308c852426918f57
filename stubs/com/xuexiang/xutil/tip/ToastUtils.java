// Small stand-in for com.xuexiang.xutil (not the library), used because no registry serves it.
package com.xuexiang.xutil.tip;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.xuexiang.xutil.XUtil;

/** A short Android Toast, shown on the main thread. */
public class ToastUtils {
    public static void toast(CharSequence text) {
        Runnable r = () -> Toast.makeText(XUtil.getContext(), text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    public static void toast(int resId) {
        toast(XUtil.getContext().getText(resId));
    }
}
