/*
 * Wraps a title-less Dialog for an activity. The first show() inflates the layout and calls
 * initView once. Every show() calls initData and initListener, so both must be safe to repeat.
 * Each show also sizes the window to a share of the screen width.
 */
package com.lorvidex.one.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 对话框基类：首次显示时加载布局并调用 initView，每次显示时调用 initData 与 initListener
 */
public abstract class BaseDialog {

    protected Activity activity;
    protected View view;
    private Bundle data;
    private final Dialog dialog;

    public BaseDialog(Activity activity, Bundle data) {
        this.activity = activity;
        // A null bundle becomes an empty one, so getData returns null only after setData(null).
        this.data = data == null ? new Bundle() : data;
        dialog = new Dialog(activity);
        // A window feature must be requested before content is set, and show() sets the content
        // later.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public Bundle getData() {
        return data;
    }

    public void setData(Bundle data) {
        this.data = data;
    }

    public abstract void initView(View view);

    public abstract void initData();

    public abstract void initListener();

    public abstract int initLayoutId();

    /**
     * 对话框宽度占屏幕宽度的比例
     */
    public abstract float initWidthPercent();

    public void show() {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(initLayoutId(), null);
            initView(view);
            dialog.setContentView(view);
        }
        initData();
        initListener();
        dialog.show();
        // For example, a 1080 px wide screen at 0.8 gives 864 px. The height wraps the content.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * initWidthPercent());
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
