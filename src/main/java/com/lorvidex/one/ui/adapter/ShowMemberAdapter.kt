/*
 * Binds each member string to one inflated TextView row and passes taps to an optional callback.
 * The callback is looked up at tap time, so one set after binding still applies.
 */
package com.lorvidex.one.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvidex.one.R

/** 成员标签：每个成员一个标签，点击回传其位置 */
class ShowMemberAdapter(private var list: List<String>) : RecyclerView.Adapter<ShowMemberAdapter.Holder>() {
    private var listener: ((Int) -> Unit)? = null

    fun setMembers(list: List<String>) {
        // Only the list reference is swapped; rows already shown change once the adapter is
        // notified.
        this.list = list
    }

    fun setListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_member, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.tv.text = list[position]
        // Reads the position when tapped, not when bound, so a row that has since moved reports
        // its current index.
        holder.tv.setOnClickListener { listener?.invoke(holder.adapterPosition) }
    }

    override fun getItemCount() = list.size

    class Holder(val tv: TextView) : RecyclerView.ViewHolder(tv)
}
