/*
 * Base adapter for lists with pinned rows: subclasses mark the pinned positions, and the pinned
 * copy is created and bound through the adapter's normal methods.
 */
package com.lorvidex.one.ui.view.pinned;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 需要吸顶效果的Adapter需要继承此类重写相应的方法
 */

public abstract class PinnedHeaderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * 是否是pinnedHeader，这个函数是核心，用来指定哪一个条目的View是pinnedHeader
     */
    public abstract boolean isPinnedPosition(int position);

    /**
     * Builds a separate holder, so the pinned copy has its own view apart from the list row.
     */
    public RecyclerView.ViewHolder onCreatePinnedViewHolder(ViewGroup parent, int viewType) {
        // 重复构建一个ViewHolder
        return onCreateViewHolder(parent, viewType);
    }

    public void onBindPinnedViewHolder(VH holder, int position) {
        // 重复进行绑定
        onBindViewHolder(holder, position);
    }
}
