/*
 * Base for MainActivity's tab pages. It keeps the host as a tab switcher when the host implements
 * OnFragmentListener and inflates getResId. Once the view exists it calls onConfigView, initData
 * and initListener in that order. refresh does nothing by default; MainActivity calls it on every
 * page after each RESULT_OK. One progress dialog at a time can be shown and dismissed.
 */
package com.lorvidex.one.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.xuexiang.xui.utils.StatusBarUtils;

/**
 * 页面碎片基类：视图创建后依次调用 onConfigView、initData、initListener
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 宿主页面，用于切换标签
     */
    public interface OnFragmentListener {
        void select(int index);
    }

    protected OnFragmentListener listener;
    private ProgressDialog loadingDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentListener) {
            // listener stays null if the host doesn't implement the interface.
            listener = (OnFragmentListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself.
        return inflater.inflate(getResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onConfigView();
        initData();
        initListener();
    }

    public abstract int getResId();

    public abstract void onConfigView();

    public abstract void initData();

    public abstract void initListener();

    /**
     * 宿主页面收到返回结果后调用，action 为请求码
     */
    public void refresh(int action) {
    }

    public int getStatusHeight() {
        return StatusBarUtils.getStatusBarHeight(getContext());
    }

    public void showLoadingDialog(String msg) {
        // Closing the previous dialog first keeps at most one loading dialog open.
        dismissLoadingDialog();
        loadingDialog = ProgressDialog.show(getContext(), null, msg);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
