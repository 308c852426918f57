/*
 * After each list draw, paints the group header of the first visible row over the top of the list,
 * bound through the adapter's pinned-holder methods into one cached holder. The header is pushed
 * upward when the next pinned row reaches it. The two getters report only the latest draw: an
 * empty rect and -1 when nothing was drawn.
 */
package com.lorvidex.one.ui.view.pinned;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 吸顶：把第一个可见条目所在分组的头部画在列表顶端，下一个头部到来时把它顶上去
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration implements IPinnedHeaderDecoration {

    private final Rect rect = new Rect();
    private int position = -1;
    private RecyclerView.ViewHolder holder;
    private int holderType;

    @Override
    @SuppressWarnings("unchecked")
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Reset first, so an early return leaves no stale rect for touch handling.
        position = -1;
        rect.setEmpty();
        if (!(parent.getAdapter() instanceof PinnedHeaderAdapter) || parent.getChildCount() == 0) {
            return;
        }
        PinnedHeaderAdapter<RecyclerView.ViewHolder> adapter = (PinnedHeaderAdapter<RecyclerView.ViewHolder>) parent.getAdapter();
        // 从第一个可见条目向前找吸顶的位置
        int pos = parent.getChildAdapterPosition(parent.getChildAt(0));
        // The first child may report NO_POSITION (-1), which skips the loop and returns below.
        while (pos >= 0 && !adapter.isPinnedPosition(pos)) {
            pos--;
        }
        if (pos < 0) {
            return;
        }
        int type = adapter.getItemViewType(pos);
        // The holder is reused across frames and is created again only when the pinned row's view
        // type changes.
        if (holder == null || holderType != type) {
            holder = adapter.onCreatePinnedViewHolder(parent, type);
            holderType = type;
        }
        adapter.onBindPinnedViewHolder(holder, pos);
        View header = holder.itemView;
        int left = parent.getPaddingLeft();
        int width = parent.getWidth() - left - parent.getPaddingRight();
        // 高度取条目的 layout_height
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), ViewGroup.getChildMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, header.getLayoutParams().height));
        header.layout(0, 0, width, header.getMeasuredHeight());
        int top = parent.getPaddingTop();
        // 下一个吸顶条目把头部顶上去
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int p = parent.getChildAdapterPosition(child);
            if (p > pos && adapter.isPinnedPosition(p)) {
                // Example: with a 30px header and the next pinned row's top at 12, top =
                // min(paddingTop, 12 - 30) = -18, so the header's bottom meets that row.
                top = Math.min(top, child.getTop() - header.getHeight());
                break;
            }
        }
        c.save();
        c.translate(left, top);
        header.draw(c);
        c.restore();
        // The rect is in list coordinates, the same space in which PinnedHeaderRecyclerView tests
        // touches.
        rect.set(left, top, left + width, top + header.getHeight());
        position = pos;
    }

    @Override
    public Rect getPinnedHeaderRect() {
        return rect;
    }

    @Override
    public int getPinnedHeaderPosition() {
        return position;
    }
}
