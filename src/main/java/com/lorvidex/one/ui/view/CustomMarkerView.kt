/*
 * Chart marker that shows the highlighted entry's time and amount, drawn centred above the touched
 * point.
 */
package com.lorvidex.one.ui.view

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.lorvidex.one.R
import com.lorvidex.one.data.LineChartData

/**
 * 折线图标记：显示所点的日期和金额
 */
class CustomMarkerView(context: Context?, layoutResource: Int) : MarkerView(context, layoutResource) {

    private val tvContent: TextView = findViewById(R.id.tvContent)

    override fun refreshContent(e: Entry, highlight: Highlight) {
        // Every entry in the chart must carry a LineChartData as its data, or this cast throws.
        val data = e.data as LineChartData
        tvContent.text = "${data.time}\n￥${data.y}"
        super.refreshContent(e, highlight)
    }

    /**
     * For a 100x40 marker the offset is (-50, -40), which centres it horizontally with its bottom
     * on the point.
     */
    override fun getOffset(): MPPointF = MPPointF(-(width / 2f), -height.toFloat())
}
