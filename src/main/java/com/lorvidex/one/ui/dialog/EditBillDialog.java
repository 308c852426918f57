/*
 * Shows the details of one bill passed in the bundle under "bill" and lets the user delete or edit
 * it. initData fills the views found by initView, including an icon chosen by the bill's type and
 * a horizontal row of members; if there is no bill, the dialog dismisses itself. Deleting asks for
 * confirmation, removes the row through MyApplication.mDBService, subtracts the bill's price from
 * its pay way's stored balance, reloads the cards and then calls the BillDeletedListener. Editing
 * hands the bill to EditBillActivity with request code 102, so the result arrives in the host
 * activity's onActivityResult.
 */
package com.lorvidex.one.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.lorvidex.one.MyApplication;
import com.lorvidex.one.R;
import com.lorvidex.one.common.SPUtils;
import com.lorvidex.one.data.Bill;
import com.lorvidex.one.data.PayWay;
import com.lorvidex.one.ui.BaseDialog;
import com.lorvidex.one.ui.activity.EditBillActivity;
import com.lorvidex.one.ui.adapter.ShowMemberAdapter;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditBillDialog extends BaseDialog {


    TextView price, remark, type, payWay, date;
    ImageView iv_img;
    RecyclerView recyclerView;
    /**
     * Set in initData and read by both click handlers in initListener, so those handlers assume
     * initData found a bill.
     */
    Bill bill;
    private BillDeletedListener listener;
    private ShowMemberAdapter adapter;

    public EditBillDialog(Activity activity, Bundle data) {
        super(activity, data);
    }

    public void setListener(BillDeletedListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView(View view) {
        type = view.findViewById(R.id.tv_type);
        price = view.findViewById(R.id.tv_price);
        date = view.findViewById(R.id.tv_date);
        remark = view.findViewById(R.id.tv_remark);
        payWay = view.findViewById(R.id.tv_pay_way);
        iv_img = view.findViewById(R.id.iv_img);
        recyclerView = view.findViewById(R.id.rv_info_member);
    }

    @Override
    public void initData() {
        bill = (Bill) getData().getSerializable("bill");

        if (bill == null) {
            dismiss();
            // Returning here skips all view filling, which would otherwise read fields of a null
            // bill.
            return;
        }
        type.setText(bill.getType());
        // Positive amounts get red text, the others green; the sign is dropped either way, so -12.5
        // shows as "￥ 12.5".
        price.setTextColor(Color.parseColor(bill.getPrice() > 0 ? "#FF5252" : "#41AA45"));

        price.setText("￥ " + Math.abs(bill.getPrice()));

        if (!TextUtils.isEmpty(bill.getRemark())) {
            remark.setText(bill.getRemark());
            remark.setVisibility(View.VISIBLE);
        } else {
            remark.setVisibility(View.GONE);
        }
        // A type that matches none of these leaves the image view as the layout defines it.
        if (bill.getType().equals("上衣")) {
            Glide.with(activity).load(R.drawable.ic_coat).into(iv_img);
        } else if (bill.getType().equals("头盔")) {
            Glide.with(activity).load(R.drawable.ic_helmet).into(iv_img);
        } else if (bill.getType().equals("手套")) {
            Glide.with(activity).load(R.drawable.ic_gloves).into(iv_img);
        } else if (bill.getType().equals("裤子")) {
            Glide.with(activity).load(R.drawable.ic_pants).into(iv_img);
        } else if (bill.getType().equals("其他")) {
            Glide.with(activity).load(R.drawable.ic_other).into(iv_img);
        } else if (bill.getType().equals("摩托车")) {
            Glide.with(activity).load(R.drawable.ic_motorcycle).into(iv_img);
        }
        // Shows the account name stored on the bill itself, not the pay way that is looked up at
        // delete time.
        payWay.setText(bill.getAccount_name());
        date.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(bill.getDate()));

        List<String> data = new ArrayList<>();
        // The emptiness check matters because splitting an empty string yields one empty element,
        // which would show a blank member. "A|B" becomes A and B, with the bar escaped because
        // split takes a regular expression.
        if (bill.getMembers().length() > 0) {
            Collections.addAll(data, bill.getMembers().split("\\|"));
        }
        if (data.size() > 0) {
            adapter = new ShowMemberAdapter(data);
            // One span with horizontal orientation lays the members out in a single scrolling row.
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
        }else {
            recyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void initListener() {
        view.findViewById(R.id.iv_exit).setOnClickListener(view -> dismiss());
        view.findViewById(R.id.iv_del).setOnClickListener(view -> {
            //弹出dialog，提示是否删除
            AlertDialog alertDialog = new AlertDialog.Builder(activity)
                    .setMessage("确认删除此笔记账?")
                    .setPositiveButton("确认", (dialog, which) -> {
                        dialog.dismiss();
                        try {
                            // The account is looked up by the bill's account id before the row is
                            // deleted.
                            PayWay account = SPUtils.getPayWayById(bill.getAccount_id());
                            int result = MyApplication.mDBService.deleteData(bill);
                            // The pay way's balance is adjusted only when the database reports at
                            // least one removed row and the account still exists. For example, a
                            // balance of 100 minus a price of 30 leaves 70.
                            if (result > 0) {
                                if (account != null) {
                                    account.setMoney(account.getMoney() - bill.getPrice());
                                    SPUtils.editPayWay(account);
                                }
                                MyApplication.initCards();
                                if (listener != null) {
                                    listener.onBillDeleted();
                                }
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // This closes the detail dialog whether the delete removed a row, removed
                        // none or threw.
                        dismiss();
                    })
                    .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                    .setCancelable(false)
                    .show();
            // getButton is called after show() because the dialog's buttons exist only once it is
            // shown.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#333333"));
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#333333"));
        });
        view.findViewById(R.id.iv_edit).setOnClickListener(view -> {
            //点击编辑按钮跳转到编辑页面
            Intent intent = new Intent(activity, EditBillActivity.class);
            intent.putExtra("bill", bill);
            // The detail dialog itself stays open; only the host activity learns of the edit,
            // through request code 102.
            activity.startActivityForResult(intent, 102);
        });
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_edit_bill;
    }

    @Override
    public float initWidthPercent() {
        return 1f;
    }

    public interface BillDeletedListener {
        void onBillDeleted();
    }
}
