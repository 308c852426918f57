/*
 * Binds the home page's flat bill list with two view types, header rows and bill rows, and reports
 * clicks by position in that list. isPinnedPosition gives headers the pinned role that
 * PinnedHeaderAdapter asks about. Bill rows look up their icon by type.
 */
package com.lorvidex.one.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvidex.one.R
import com.lorvidex.one.data.Bill
import com.lorvidex.one.ui.view.pinned.PinnedHeaderAdapter

/**
 * 首页账单列表：未保存（id 为 0）的条目是某天的吸顶头部，其余是账单（图标、类型、备注、带符号金额）
 */
class HomeBillAdapter : PinnedHeaderAdapter<RecyclerView.ViewHolder>() {
    private var list = ArrayList<Bill>()
    private var listener: ((Int) -> Unit)? = null

    /** 保留列表引用，HomeFragment 原地刷新它 */
    fun setData(list: ArrayList<Bill>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun setListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    /**
     * A bill read from the database has a generated id, so only unsaved entries count as headers.
     */
    override fun isPinnedPosition(position: Int) = list[position].id == 0L

    /**
     * 0 is the header layout and 1 the bill layout, as onCreateViewHolder expects.
     */
    override fun getItemViewType(position: Int) = if (isPinnedPosition(position)) 0 else 1

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 0) R.layout.item_home_header else R.layout.item_home_bill
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bill = list[position]
        val v = holder.itemView
        // The header layout's root is itself the TextView.
        if (isPinnedPosition(position)) {
            (v as TextView).text = "${bill.month}月${bill.day}日"
            return
        }
        // A type missing from ICONS sets resource 0, which leaves the image empty.
        v.findViewById<ImageView>(R.id.iv_img).setImageResource(ICONS[bill.type] ?: 0)
        v.findViewById<TextView>(R.id.tv_type).text = bill.type
        v.findViewById<TextView>(R.id.tv_remark).text = bill.remark
        // Only positive prices get a plus sign, and negatives keep their own minus: 12.5 shows as
        // +12.5, -30.0 as -30.0 and 0.0 as 0.0.
        v.findViewById<TextView>(R.id.tv_price).text = if (bill.price > 0) "+${bill.price}" else "${bill.price}"
        // adapterPosition is read when the row is clicked, so it follows later moves. It indexes
        // the same list, headers included.
        v.setOnClickListener { listener?.invoke(holder.adapterPosition) }
    }

    companion object {
        // 与 EditBillDialog 相同的类型图标
        private val ICONS = mapOf("上衣" to R.drawable.ic_coat, "头盔" to R.drawable.ic_helmet,
                "手套" to R.drawable.ic_gloves, "裤子" to R.drawable.ic_pants,
                "其他" to R.drawable.ic_other, "摩托车" to R.drawable.ic_motorcycle)
    }
}
