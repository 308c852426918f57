/*
 * One chart point with its day label. The second constructor formats a millisecond date in the
 * default time zone.
 */
package com.lorvidex.one.data

import java.text.SimpleDateFormat

// time: the "yyyy-MM-dd" day
class LineChartData(var y: Float, var x: Float, val time: String, val income: Boolean) {
    constructor(y: Float, x: Float, date: Long, income: Boolean) :
            this(y, x, SimpleDateFormat("yyyy-MM-dd").format(date), income)
}
