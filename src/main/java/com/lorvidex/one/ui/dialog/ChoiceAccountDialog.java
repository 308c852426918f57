/*
 * Lists every account returned by SPUtils.getAllPayWay(true) and hands the tapped one to the
 * listener before closing. The labels and payWays are built in the same order, so a tapped row
 * index picks the matching PayWay. initData must run before any click, since the click handler
 * reads payWays.
 */
package com.lorvidex.one.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvidex.one.R;
import com.lorvidex.one.common.SPUtils;
import com.lorvidex.one.data.PayWay;
import com.lorvidex.one.ui.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择账户：列出全部账户，点击即回传
 */
public class ChoiceAccountDialog extends BaseDialog {

    private ListView listView;
    private List<PayWay> payWays;
    private AccountListener listener;

    public ChoiceAccountDialog(Activity activity) {
        super(activity, null);
    }

    public void setListener(AccountListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView(View view) {
        listView = view.findViewById(R.id.lv_account);
    }

    @Override
    public void initData() {
        payWays = SPUtils.getAllPayWay(true);
        List<String> names = new ArrayList<>();
        for (PayWay p : payWays) {
            // 银行卡、信用卡显示 名称-类型，其余只显示类型
            boolean card = p.getType().equals("银行卡") || p.getType().equals("信用卡");
            // For example a bank card named A shows as "A-银行卡", while a cash account shows only
            // its type.
            names.add(card ? p.getName() + "-" + p.getType() : p.getType());
        }
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener((parent, v, position, id) -> {
            if (listener != null) {
                listener.onChoice(payWays.get(position));
            }
            // Closes whether or not a listener is set.
            dismiss();
        });
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_choice_account;
    }

    @Override
    public float initWidthPercent() {
        return 0.9f;
    }

    public interface AccountListener {
        void onChoice(PayWay payWay);
    }
}
