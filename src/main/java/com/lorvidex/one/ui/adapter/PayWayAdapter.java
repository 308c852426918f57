/*
 * Lists accounts by name with type and balance. A checkbox, shown only in select mode, mirrors
 * each account's isSelect. Clicks go to the listener by position, and the adapter itself never
 * changes isSelect.
 */
package com.lorvidex.one.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvidex.one.R;
import com.lorvidex.one.data.PayWay;

import java.util.List;

/** 账户列表，选择模式下显示勾选 */
public class PayWayAdapter extends RecyclerView.Adapter<PayWayAdapter.Holder> {

    public interface OnItemListener {
        void onClick(int position);
    }

    private List<PayWay> payWays;
    private boolean onSelect;
    private OnItemListener listener;

    public PayWayAdapter(List<PayWay> payWays) {
        this.payWays = payWays;
    }

    public List<PayWay> getPayWays() {
        return payWays;
    }

    public void setPayWays(List<PayWay> payWays) {
        // Does not notify the list; the caller refreshes it after swapping the data.
        this.payWays = payWays;
    }

    public boolean isOnSelect() {
        return onSelect;
    }

    public void setOnSelect(boolean onSelect) {
        this.onSelect = onSelect;
        // Rebinding every row shows or hides all the checkboxes at once.
        notifyDataSetChanged();
    }

    public void setListener(OnItemListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_way, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PayWay payWay = payWays.get(position);
        holder.name.setText(payWay.getName() + "(" + payWay.getType() + ")");
        // String.valueOf prints the double as it is, such as 1200.0.
        holder.money.setText(String.valueOf(payWay.getMoney()));
        holder.select.setVisibility(onSelect ? View.VISIBLE : View.GONE);
        // Set on every bind because holders are reused.
        holder.select.setChecked(payWay.isSelect());
        // The listener is called without a null check, so it must be set before rows are clicked.
        // The position passed is the one this row was bound at.
        holder.itemView.setOnClickListener(v -> listener.onClick(position));
    }

    @Override
    public int getItemCount() {
        return payWays.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, money;
        final CheckBox select;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            money = view.findViewById(R.id.tv_money);
            select = view.findViewById(R.id.cb_select);
        }
    }
}
