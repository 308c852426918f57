/*
 * Takes over any gesture whose first touch lands inside the rect of a pinned-header decoration, so
 * rows under the drawn header get no click. Other touches go through the normal RecyclerView
 * handling.
 */
package com.lorvidex.one.ui.view.pinned;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 按下吸顶头部时由列表自己消费，不传给头部下面的条目
 */
public class PinnedHeaderRecyclerView extends RecyclerView {

    public PinnedHeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Only the down event is tested; once it is intercepted, the rest of the gesture stays
        // with the list.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < getItemDecorationCount(); i++) {
                ItemDecoration decoration = getItemDecorationAt(i);
                if (decoration instanceof IPinnedHeaderDecoration
                        && ((IPinnedHeaderDecoration) decoration).getPinnedHeaderRect().contains((int) e.getX(), (int) e.getY())) {
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}
