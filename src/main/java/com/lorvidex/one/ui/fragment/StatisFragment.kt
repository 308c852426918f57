/*
 * Shows bill statistics for a week, month or year around a selected date, as a line chart of daily
 * totals and a pie chart of totals per bill type, with either expenses or income chosen in a
 * spinner. The three period toggles, the date picker, the calendar view and the spinner all write
 * into the shared `calendar` and `selectType` fields and then call initStatisData. initStatisData
 * queries the database for that period and passes the same bill list to setLineChartData and
 * setPieChartData. setBillData marks each calendar day with its summed price before refreshing the
 * charts, and refresh reruns it for two action codes.
 */
package com.lorvidex.one.ui.fragment

import android.graphics.Color
import android.graphics.DashPathEffect
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.MPPointF
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.lorvidex.one.MyApplication
import com.lorvidex.one.R
import com.lorvidex.one.common.CommonUtils
import com.lorvidex.one.common.DBUtils
import com.lorvidex.one.data.Bill
import com.lorvidex.one.data.LineChartData
import com.lorvidex.one.ui.BaseFragment
import com.lorvidex.one.ui.adapter.PercentAdapter
import com.lorvidex.one.ui.view.CustomMarkerView
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder
import com.xuexiang.xutil.data.DateUtils
import kotlinx.android.synthetic.main.fragment_tongji.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import kotlin.math.abs

/**
 * Receives day selections from the calendar view through onCalendarSelect, which copies the picked
 * date into `calendar` and reloads the statistics.
 */
class StatisFragment : BaseFragment(), CalendarView.OnCalendarSelectListener {

    /**
     * 0 支出 1 收入
     */
    private var selectType = 0

    /**
     * Holds the selected year, month and day that every period range is computed from.
     * onCalendarSelect copies fields into it instead of replacing the object.
     */
    private val calendar = Calendar()
    override fun getResId(): Int = R.layout.fragment_tongji

    override fun initListener() {

        ctv_week.setOnClickListener {

            // Check states are set first because onCalendarSelect and initStatisData read them to
            // choose the label format and the date range.
            ctv_week.isChecked = true
            ctv_month.isChecked = false
            ctv_year.isChecked = false

            // Week mode collapses the calendar to a single row.
            calendarLayout.showCalendarView()
            calendarLayout.shrink()
            calendarLayout.setModeOnlyWeekView()
            // Sending the stored date back through onCalendarSelect relabels tv_date for the new
            // mode and also reruns initStatisData.
            onCalendarSelect(calendar, false)
            initStatisData()

        }

        ctv_month.setOnClickListener {

            ctv_week.isChecked = false
            ctv_month.isChecked = true
            ctv_year.isChecked = false

            // Month mode shows the full month grid, expanded.
            calendarLayout.setModeOnlyMonthView()
            calendarLayout.showCalendarView()
            calendarLayout.expand()
            onCalendarSelect(calendar, false)
            initStatisData()

        }

        ctv_year.setOnClickListener {
            ctv_week.isChecked = false
            ctv_month.isChecked = false
            ctv_year.isChecked = true
            // Year mode hides the calendar entirely, so only tv_date shows the year.
            calendarLayout.hideCalendarView()
            onCalendarSelect(calendar, false)
            initStatisData()
        }

        tv_date.setOnClickListener {

            // java.util.Calendar months are zero-based, so the one-based month is shifted down
            // before the picker is seeded with it.
            val instance = java.util.Calendar.getInstance()
            instance[calendar.year, calendar.month - 1] = calendar.day

            // The picker changes only year and month and keeps the previous day. Its flags show
            // the year wheel, and the month wheel only outside year mode.
            val timePickerView =
                TimePickerBuilder(getContext()) { date, _ ->
                    val year = DateUtils.date2String(date, SimpleDateFormat("yyyy")).toInt()
                    calendar.year = year
                    val month = DateUtils.date2String(date, SimpleDateFormat("MM")).toInt()
                    calendar.month = month
                    calendarView.scrollToCalendar(calendar.year, calendar.month, calendar.day)
                }.setDate(instance).setType(
                    booleanArrayOf(
                        true,
                        !ctv_year.isChecked,
                        false,
                        false,
                        false,
                        false
                    )
                )
                    .setTitleText("日期选择").build()
            timePickerView.show()
        }

        // Day taps on the calendar view are routed to onCalendarSelect below.
        calendarView.setOnCalendarSelectListener(this)

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Switching between expense and income needs no new range, only a rebuild of both
                // charts from a fresh query.
                selectType = position
                initStatisData()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    override fun refresh(action: Int) {
        // Only actions 101 and 102 rebuild the calendar marks and charts; any other action is
        // ignored.
        if (action == 101 || action == 102) {
            setBillData()
        }
    }

    override fun onConfigView() {

    }

    override fun initData() {

        // Pushes the date label below the status bar, with 10 extra pixels.
        val layoutParams = tv_date.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(context) + 10
        tv_date.layoutParams = layoutParams

        val adapter = ArrayAdapter(
            context,
            R.layout.spinner_item,
            resources.getStringArray(R.array.sort_mode_entry)
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
        spinner.setSelection(selectType)

        // The stored date starts as the calendar view's current day.
        calendar.year = calendarView.curYear
        calendar.month = calendarView.curMonth
        calendar.day = calendarView.curDay

        calendarView.setWeekStarWithMon()
        calendarView.setCalendarItemHeight(CommonUtils.dipToPx(context, 60f))

        // Labels tv_date for the starting date in the mode whose toggle is checked.
        onCalendarSelect(calendar, true)
        rv_pg.layoutManager = LinearLayoutManager(context)

        initLineChartStyle()
        initPieChartStyle()

        setBillData()
    }

    /**
     * Marks each day on the calendar with the sum of its bill prices, stored as the scheme string.
     * For example, bills of -20.0 and -5.5 on one day give the scheme "-25.5".
     */
    private fun setBillData() {

        val map: MutableMap<String, Calendar> = HashMap()

        val allBills = DBUtils.getAllBills()
        for (bill in allBills) {

            val calendar = Calendar().apply {
                year = bill.year
                month = bill.month
                day = bill.day
            }
            val calendar1: Calendar
            // Keys are Calendar.toString() of a calendar holding only year, month and day, so
            // bills on the same day land on one entry.
            if (map[calendar.toString()] == null) {
                calendar1 = getSchemeCalendar(bill.year, bill.month, bill.day, bill.price)
            } else {
                val schemeCalendar = map[calendar.toString()]
                // The running sum lives in the scheme string, so it is parsed back to a Double,
                // added to and written out again.
                schemeCalendar!!.scheme = "${schemeCalendar.scheme.toDouble() + bill.price}"

                calendar1 = schemeCalendar
            }
            map[calendar1.toString()] = calendar1
        }
        calendarView.setSchemeDate(map)

        // After the calendar marks are set, the charts are rebuilt for the current period.
        initStatisData()
    }

    /**
     * Turns the selected date and mode into a half-open millisecond range [dateT1, dateT2). It
     * then loads the bills in that range and draws both charts from them.
     */
    private fun initStatisData() {

        val allBill = ArrayList<Bill>()
        val dateT1: Long
        val dateT2: Long

        if (ctv_week.isChecked) {
            dateT1 =
                CommonUtils.getThisWeekMonday(
                    Date(
                        DateUtils.string2Millis(
                            "${calendar.year}-${calendar.month}-${calendar.day}",
                            SimpleDateFormat("yyyy-MM-dd")
                        )
                    )
                ).time
            // 1000*60*60*24*7 is 604,800,000, which still fits in an Int before it is added to the
            // Long start.
            dateT2 = dateT1 + 1000 * 60 * 60 * 24 * 7
        } else if (ctv_month.isChecked) {

            dateT1 = DateUtils.string2Millis(
                "${calendar.year}-${calendar.month}",
                SimpleDateFormat("yyyy-MM")
            )
            val monthDayNum = CommonUtils.getMonthDayNum(calendar.year, calendar.month)
            // The L suffix is needed: 31 days is 2,678,400,000 ms, which is above Int.MAX_VALUE.
            dateT2 =
                dateT1 + monthDayNum * 24 * 60 * 60 * 1000L

        } else {
            dateT1 =
                DateUtils.string2Millis(
                    "${calendar.year}",
                    SimpleDateFormat("yyyy")
                )
            val dayNum = CommonUtils.getYearDayNum(calendar.year)
            // A 366-day year spans 31,622,400,000 ms, so dateT2 lands on the next January 1st at
            // midnight.
            dateT2 = dateT1 + dayNum * 24 * 60 * 60 * 1000L
        }
        // The range ends just before dateT2, the first instant of the next period. Zero-price
        // bills are dropped, so every bill counted below adds a non-zero amount.
        allBill.addAll(
            MyApplication.mDBService.queryBuilder
                .where().between("date", dateT1, dateT2 - 1)
                .and()
                .ne("price", 0.0).query()
        )

        // Both ends are formatted as days. The end uses dateT2 - 1 so it names the last day inside
        // the range and not the first day of the next period.
        val sdf = SimpleDateFormat("yyyy-MM-dd")

        setLineChartData(allBill, sdf.format(dateT1), sdf.format(dateT2 - 1))
        setPieChartData(allBill)
    }

    private fun getSchemeCalendar(
        year: Int,
        month: Int,
        day: Int,
        money: Double
    ): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.scheme = money.toString()
        return calendar
    }

    /**
     * Sums the absolute prices of the matching bills per day, and fills days that have no bills
     * with zero. This gives exactly one point per entry in listDays, with x equal to that day's
     * index. It also writes the total and the labels that depend on the selected type.
     */
    private fun setLineChartData(data: ArrayList<Bill>, dateStart: String, dateEnd: String) {

        val listDays = CommonUtils.getDays(dateStart, dateEnd)
        val values: ArrayList<Entry> = ArrayList()

        val days: ArrayList<String> = ArrayList()

        val map = mutableMapOf<String, LineChartData>()

        var total = 0.0
        for (bill in data) {
            // Expense mode skips non-negative prices and income mode skips negative ones, so the
            // sign of a price decides which view shows it.
            if (selectType == 0 && bill.price >= 0 ||
                selectType == 1 && bill.price < 0
            ) continue

            val price = abs(bill.price)
            total += price
            val point = LineChartData(
                price.toFloat(),
                0f,
                bill.date,
                selectType == 1
            )
            // The first bill of a day creates the point, with x set to its index in listDays.
            // Later bills add to its y: for example, -30 and -12 on one day in expense mode give y
            // = 42.
            if (map[point.time] == null) {
                point.x = listDays.indexOf(point.time).toFloat()
                map[point.time] = point
                days.add(point.time)
            } else {
                val lineChartData = map[point.time]!!
                lineChartData.y = lineChartData.y + point.y
            }
        }

        // The displayed total is the sum of absolute values, so it is positive in both modes.
        tv_total_money.text = total.toString()

        val text = when (selectType) {
            0 -> {
                "支出走势($dateStart ~ $dateEnd)"
            }
            else -> {
                "收入走势($dateStart ~ $dateEnd)"
            }
        }

        if (selectType == 0) {
            iv_line_icon.setImageResource(R.drawable.pay_d)
            iv_pie_icon.setImageResource(R.drawable.pay_d)
            tv_bill_type.text = "总支出:"
            tv_pie.text = "支出占比"
        } else {
            iv_line_icon.setImageResource(R.drawable.income_d)
            iv_pie_icon.setImageResource(R.drawable.income_d)
            tv_bill_type.text = "总收入:"
            tv_pie.text = "收入占比"
        }
        tv_date_range.text = text

        // Iterating listDays rather than the map keeps the entries in x order and leaves no gaps.
        // Each Entry carries its LineChartData as data, for the marker view.
        for ((i, c) in listDays.withIndex()) {
            if (days.contains(c)) {
                val chartData = map[c]!!

                values.add(
                    Entry(
                        chartData.x,
                        chartData.y,
                        map[c]
                    )
                )
            } else {
                // The first constructor argument is the y value and the second is x, matching how
                // `point` is built above.
                val lineChartData = LineChartData(
                    0f,
                    i.toFloat(),
                    c,
                    selectType == 1
                )
                values.add(Entry(i.toFloat(), 0f, lineChartData))
            }
        }

        // Turns an x index back into its day label by dropping the first five characters, so
        // "yyyy-MM-dd" shows as "MM-dd". Indexes past the list get an empty label.
        lineChart.xAxis.valueFormatter = object : ValueFormatter() {

            override fun getFormattedValue(value: Float): String {
                val index = value.toInt()
                return if (index < listDays.size) {
                    listDays[index].substring(5, listDays[index].length)
                } else {
                    ""
                }
            }
        }

        val s = if (selectType == 0) "支出走势" else "收入走势"
        val set1 = LineDataSet(values, s).apply {
            setDrawIcons(false)

            // A dash of 10 with a gap of 0 leaves the line effectively solid.
            enableDashedLine(10f, 0f, 0f)
            // Green is used for expenses and red for income.
            if (selectType == 0) {
                color = Color.parseColor("#41CBA1")
                setCircleColor(Color.parseColor("#41CBA1"))
            } else {
                color = Color.parseColor("#CB4146")
                setCircleColor(Color.parseColor("#CB4146"))
            }


            lineWidth = 1f
            highLightColor = Color.WHITE
            highlightLineWidth = 0f
            circleRadius = 3f
            setDrawCircleHole(false)
            formLineWidth = 1f
            formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
            formSize = 15f
            valueTextSize = 9f
            enableDashedHighlightLine(10f, 5f, 0f)
        }


        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(set1)
        dataSets.forEach {
            it.setDrawValues(false)
        }

        val lineData = LineData(dataSets)



        // Sets the initial zoom so that about a week is visible. A year of 365 days at 52x shows
        // about 7 days, and a 31-day month at 4.3x shows about 7 days. A week range is not zoomed.
        when {
            listDays.size > 32 -> {
                lineChart.viewPortHandler.setMaximumScaleX(52f)
                lineChart.setScaleMinima(52f, 1f)
            }
            listDays.size > 8 -> {
                lineChart.viewPortHandler.setMaximumScaleX(5f)
                lineChart.setScaleMinima(4.3f, 1f)
            }
            else -> {
                lineChart.viewPortHandler.setMaximumScaleX(1f)
                lineChart.setScaleMinima(1f, 1f)
            }
        }

        // One label is requested per day. The count is not forced, so the library may still thin
        // the labels.
        lineChart.xAxis.setLabelCount(listDays.size, false)
        lineChart.xAxis.labelRotationAngle = -30f

        lineChart.data = lineData

        lineChart.invalidate()
    }

    /**
     * Totals the absolute prices of the matching bills per type, in the order the types first
     * appear. It then feeds the fractions to the pie and the integer percentages to the list below
     * it.
     */
    private fun setPieChartData(data: ArrayList<Bill>) {

        val entries: ArrayList<PieEntry> = ArrayList()
        val map = mutableMapOf<String, Float>()
        val types = ArrayList<String>()
        var total = 0f
        for (bill in data) {
            if (selectType == 0 && bill.price >= 0 ||
                selectType == 1 && bill.price < 0
            ) continue
            val price = abs(bill.price).toFloat()
            total += price
            if (map[bill.type] == null) {
                types.add(bill.type)
                map[bill.type] = price
            } else {
                map[bill.type] = map[bill.type]!! + price
            }
        }

        val list = ArrayList<PercentAdapter.PercentBean>()

        // Each slice value is a fraction of the total. This cannot divide by zero, because total
        // is positive whenever a type exists: zero prices are excluded by the query.
        for (s in types) {
            val f = map[s]!!
            val v = f / total
            entries.add(
                PieEntry(v, s)
            )
        }

        // With no matching bills, the chart and list are hidden and the method returns. The pie
        // keeps its previous data while it is hidden.
        if (types.size == 0) {
            pieChart.visibility = View.GONE
            rv_pg.visibility = View.GONE
            ll_percent.visibility = View.GONE
            ll_percent_pg.visibility = View.GONE
            return
        } else {
            pieChart.visibility = View.VISIBLE
            rv_pg.visibility = View.VISIBLE
            ll_percent.visibility = View.VISIBLE
            ll_percent_pg.visibility = View.VISIBLE
        }

        val dataSet = PieDataSet(entries, "金额占比")

        dataSet.setDrawIcons(false)
        dataSet.sliceSpace = 3f
        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.selectionShift = 5f

        // add a lot of colors
        val colors = ArrayList<Int>()
        // Palettes are concatenated so that type i in the list gets colors[i], the same color its
        // slice gets from setColors.
        for (c in ColorTemplate.VORDIPLOM_COLORS) colors.add(c)
        for (c in ColorTemplate.JOYFUL_COLORS) colors.add(c)
        for (c in ColorTemplate.COLORFUL_COLORS) colors.add(c)
        for (c in ColorTemplate.LIBERTY_COLORS) colors.add(c)
        for (c in ColorTemplate.PASTEL_COLORS) colors.add(c)
        var i = 0
        for (s in types) {
            val color = colors[i]
            list.add(
                PercentAdapter.PercentBean(
                    color, s,
                    (map[s]!! / total * 100).toInt(),
                    prices = map[s]!!.toDouble()
                )
            )
            i++
        }

        // Holo blue is appended after the list colors were taken, so it is only reached by the
        // slice colors.
        colors.add(ColorTemplate.getHoloBlue())
        dataSet.setColors(colors)

        val pieData = PieData(dataSet)
        // Because initPieChartStyle enables percent values, the chart rescales the slice fractions
        // itself, and the labels read as percentages.
        pieData.setValueFormatter(PercentFormatter(pieChart))
        pieData.setValueTextSize(11f)
        pieData.setValueTextColor(Color.parseColor("#333333"))

        pieChart.data = pieData

        rv_pg.adapter = PercentAdapter(list)

        pieChart.highlightValues(null)
        pieChart.invalidate()

        pieChart.animateY(1400, Easing.EaseInOutQuad)
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }

    /**
     * Fields are copied one by one so that `calendar` stays the same object that the picker and
     * the range code edit. A null argument throws here.
     */
    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        this.calendar.year = calendar!!.year
        this.calendar.month = calendar.month
        this.calendar.day = calendar.day

        // The label omits the month only in year mode.
        if (ctv_year.isChecked) {
            tv_date.text = "${calendar.year}年"
        } else {
            tv_date.text = "${calendar.year}年${calendar.month}月"
        }

        initStatisData()

    }

    /**
     * Sets up a white line chart that can be dragged and zoomed only horizontally, with both value
     * axes hidden. Tapping a point shows CustomMarkerView.
     */
    private fun initLineChartStyle() {
        lineChart.setBackgroundColor(Color.WHITE)

        lineChart.description.isEnabled = false
        lineChart.setDrawGridBackground(false)
        val mv = CustomMarkerView(getContext(), R.layout.marker_view_xy)
        mv.setChartView(lineChart)
        lineChart.marker = mv

        // enable touch gestures
        lineChart.setTouchEnabled(true)

        lineChart.isDragEnabled = true
        // Vertical zoom is off, which matches the Y minimum of 1 passed to setScaleMinima in
        // setLineChartData.
        lineChart.setScaleYEnabled(false)
        lineChart.setScaleXEnabled(true)
        lineChart.setPinchZoom(false)

        val leftAxis = lineChart.axisLeft
        leftAxis.isEnabled = false
        lineChart.axisRight.isEnabled = false

        val xAxis = lineChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.granularity = 1f // only intervals of 1 day

        lineChart.xAxis.setDrawAxisLine(false)
        lineChart.xAxis.setDrawGridLines(false)
        lineChart.axisLeft.setDrawAxisLine(false)
        lineChart.axisRight.setDrawAxisLine(false)

        val l = lineChart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.setDrawInside(false)
        l.form = Legend.LegendForm.LINE
        l.formSize = 9f
        l.textSize = 11f
        l.xEntrySpace = 4f
    }

    /**
     * Sets up a rotatable donut chart that reports slices as percentages, with its legend stacked
     * at the top right.
     */
    private fun initPieChartStyle() {
        pieChart.setUsePercentValues(true)
        pieChart.description.isEnabled = false
        pieChart.setExtraOffsets(5f, 10f, 5f, 5f)

        pieChart.dragDecelerationFrictionCoef = 0.95f


        pieChart.centerText = ""
        pieChart.setDrawCenterText(true)

        pieChart.isDrawHoleEnabled = true
        pieChart.holeRadius = 48f
        pieChart.setHoleColor(Color.WHITE)

        pieChart.setTransparentCircleColor(Color.WHITE)
        pieChart.setTransparentCircleAlpha(110)

        // The translucent ring extends 13 points past the 48 hole radius.
        pieChart.transparentCircleRadius = 48f + 13f


        pieChart.rotationAngle = 0f
        // enable rotation of the chart by touch
        pieChart.isRotationEnabled = true
        pieChart.isHighlightPerTapEnabled = true

        val l = pieChart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.setDrawInside(false)
        l.xEntrySpace = 7f
        l.yEntrySpace = 0f
        l.yOffset = 0f
        // entry label styling
        pieChart.setEntryLabelColor(Color.parseColor("#333333"))
        pieChart.setEntryLabelTextSize(10f)
    }

}
