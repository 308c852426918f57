/*
 * Base for the app's screens. onCreate applies the optional full-screen flag, sets the layout from
 * initLayoutId, then calls initData and initListener in that order. Subclasses can look up views
 * in initData because the layout exists by then. Listeners may rely on state that initData set,
 * such as MainActivity's tabs.
 */
package com.lorvidex.one.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * 页面基类：设置布局后依次调用 initData 与 initListener
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (initFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(initLayoutId());
        initData();
        initListener();
    }

    public abstract int initLayoutId();

    public abstract void initData();

    public abstract void initListener();

    public boolean initFullScreen() {
        return false;
    }

    public void setStatusBarColor(int colorRes) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    public void setBarTextColorIsDark(boolean isDark) {
        View decor = getWindow().getDecorView();
        // Reads the current flags and flips only the light-status-bar bit, so other flags, such as
        // those StatusBarUtil sets, are kept.
        int flags = decor.getSystemUiVisibility();
        if (isDark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public Context getContext() {
        return this;
    }
}
