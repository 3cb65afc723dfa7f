/*
 * Shared look of the growth tab's charts: axis colours, x labels, and data sets built from (x, y)
 * points in the app's colours, with values formatted by VALUE_FORMATS[valueFormatIndex].
 */
package com.gallevia.babyschedule.ui.growth

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.gallevia.babyschedule.R
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import java.util.Locale

object ChartStyler {

    /** Index 0 keeps one decimal (cm, ml, minutes, °C); index 1 keeps two (kg). */
    private val VALUE_FORMATS = listOf("%.1f", "%.2f")

    /**
     * Each call builds a new formatter. An index outside VALUE_FORMATS falls back to index 0, so
     * index 5 turns 3.456f into "3.5". Locale.CHINA keeps the dot as the decimal separator
     * whatever the device locale is.
     */
    private fun formatter(index: Int) = object : ValueFormatter() {
        override fun getFormattedValue(value: Float): String =
            String.format(Locale.CHINA, VALUE_FORMATS.getOrElse(index) { VALUE_FORMATS[0] }, value)
    }

    /**
     * Colours only the x axis and the left axis; the right axis keeps the library's look.
     * Left-axis labels always use one decimal, whatever formats the data sets use. The legend
     * stays hidden unless showLegend is true.
     */
    fun applyAxes(chart: Chart<*>, showLegend: Boolean = false) {
        val context = chart.context
        listOf(chart.xAxis, chart.axisLeft).forEach {
            it.textColor = ContextCompat.getColor(context, R.color.chart_axis_text)
            it.gridColor = ContextCompat.getColor(context, R.color.chart_grid)
        }
        chart.axisLeft.valueFormatter = formatter(0)
        chart.legend.isEnabled = showLegend
    }

    fun applyXLabels(chart: Chart<*>, labels: List<String>) {
        // IndexAxisValueFormatter uses each x value as an index into labels, so x = 2 shows
        // labels[2]. Data sets for this chart need x values that count 0, 1, 2 and so on.
        chart.xAxis.valueFormatter = IndexAxisValueFormatter(labels)
    }

    fun applyLineData(chart: LineChart, data: LineData) {
        // Only swaps the data; the axis styling from applyAxes and applyXLabels is set on the
        // chart, not on the data.
        chart.data = data
    }

    fun applyBarData(chart: BarChart, data: BarData) {
        chart.data = data
    }

    fun lineData(sets: List<LineDataSet>): LineData = LineData(sets)

    fun barData(sets: List<BarDataSet>): BarData = BarData(sets)

    /** A fillColorRes of 0 draws the line without a fill. */
    fun lineDataSet(
        context: Context,
        points: List<Pair<Float, Float>>,
        @ColorRes lineColorRes: Int,
        @ColorRes fillColorRes: Int,
        valueFormatIndex: Int,
        label: String,
    ): LineDataSet = LineDataSet(points.map { Entry(it.first, it.second) }, label).apply {
        // Each Pair becomes one Entry, with first as x and second as y. Colour resources resolve
        // against the given context.
        color = ContextCompat.getColor(context, lineColorRes)
        valueTextColor = ContextCompat.getColor(context, R.color.chart_axis_text)
        valueFormatter = formatter(valueFormatIndex)
        // When fillColorRes is 0, isDrawFilled and fillColor are left as the data set created
        // them.
        if (fillColorRes != 0) {
            isDrawFilled = true
            fillColor = ContextCompat.getColor(context, fillColorRes)
        }
    }

    /**
     * Unlike lineDataSet, there is no 0 check, so fillColorRes must name a real colour. Points map
     * to BarEntry in the same way, first as x and second as y.
     */
    fun barDataSet(
        context: Context,
        points: List<Pair<Float, Float>>,
        @ColorRes fillColorRes: Int,
        valueFormatIndex: Int,
        label: String,
    ): BarDataSet = BarDataSet(points.map { BarEntry(it.first, it.second) }, label).apply {
        color = ContextCompat.getColor(context, fillColorRes)
        valueTextColor = ContextCompat.getColor(context, R.color.chart_axis_text)
        valueFormatter = formatter(valueFormatIndex)
    }
}
