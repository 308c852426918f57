/*
 * Shows one row per category on the statistics page: a colour block, name, whole-number percentage
 * and sum, from a list fixed at construction.
 */
package com.lorvidex.one.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvidex.one.R

/**
 * 统计页各类型占比列表：色块、名称、百分比、金额
 */
class PercentAdapter(private val list: List<PercentBean>) :
    RecyclerView.Adapter<PercentAdapter.Holder>() {

    /**
     * color is a colour value passed straight to setBackgroundColor, not a resource id. prices
     * defaults to 0.0.
     */
    data class PercentBean(val color: Int, val name: String, val percent: Int, val prices: Double = 0.0)

    class Holder(v: View) : RecyclerView.ViewHolder(v) {
        val color: View = v.findViewById(R.id.v_color)
        val name: TextView = v.findViewById(R.id.tv_name)
        val percent: TextView = v.findViewById(R.id.tv_percent)
        val price: TextView = v.findViewById(R.id.tv_price)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_percent, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = list[position]
        holder.color.setBackgroundColor(bean.color)
        holder.name.text = bean.name
        // percent is an Int, so 33 shows as 33%.
        holder.percent.text = "${bean.percent}%"
        // Float, as the sums are kept, so 35.3 shows as ￥35.3 without the noise of its Double
        holder.price.text = "￥${bean.prices.toFloat()}"
    }

    override fun getItemCount() = list.size
}
