/*
 * Edits a remark: the field is prefilled from the data bundle's "remark" value, and ok passes the
 * field's text to the listener and then closes. Cancel closes without calling the listener, and
 * with no listener set, ok only closes.
 */
package com.lorvidex.one.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorvidex.one.R;
import com.lorvidex.one.ui.BaseDialog;

/**
 * 编辑备注：确定时把文字交给监听
 */
public class AddRemarkDialog extends BaseDialog {

    private EditText etRemark;
    private RemarkListener listener;

    public AddRemarkDialog(Activity activity, Bundle data) {
        super(activity, data);
    }

    public void setListener(RemarkListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView(View view) {
        etRemark = view.findViewById(R.id.et_remark);
    }

    @Override
    public void initData() {
        // A missing "remark" key gives null, which shows as an empty field.
        etRemark.setText(getData().getString("remark"));
    }

    @Override
    public void initListener() {
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            if (listener != null) {
                // The text is passed as typed, so an empty field yields an empty string.
                listener.onRemark(etRemark.getText().toString());
            }
            dismiss();
        });
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_add_remark;
    }

    @Override
    public float initWidthPercent() {
        return 0.9f;
    }

    public interface RemarkListener {
        void onRemark(String remark);
    }
}
