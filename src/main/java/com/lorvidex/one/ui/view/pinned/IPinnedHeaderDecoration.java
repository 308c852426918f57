package com.lorvidex.one.ui.view.pinned;

import android.graphics.Rect;

/**
 * 提供让Adapter能够实现吸顶效果的矩形计算
 */

public interface IPinnedHeaderDecoration {

    /**
     * 让Adapter计算出pinned下view的矩形区域
     */
    Rect getPinnedHeaderRect();

    /**
     * 吸顶的位置
     */
    int getPinnedHeaderPosition();
}
