/*
 * Stand-in for the chart library's data classes (the library is not served to this build): entries
 * grouped into labelled, coloured data sets, grouped into the data a chart draws.
 */
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.formatter.ValueFormatter

open class Entry(val x: Float, val y: Float)

class BarEntry(x: Float, y: Float) : Entry(x, y)

open class DataSet<E : Entry>(val entries: List<E>, val label: String) {
    var color = Color.BLUE
    var valueTextColor = Color.DKGRAY
    var valueFormatter: ValueFormatter = ValueFormatter()
}

class LineDataSet(entries: List<Entry>, label: String) : DataSet<Entry>(entries, label) {
    var lineWidth = 2f
    var fillColor = Color.TRANSPARENT
    var isDrawFilled = false
}

class BarDataSet(entries: List<BarEntry>, label: String) : DataSet<BarEntry>(entries, label)

open class ChartData<S : DataSet<*>>(val dataSets: List<S>) {
    val entryCount: Int get() = dataSets.sumOf { it.entries.size }
}

class LineData(dataSets: List<LineDataSet>) : ChartData<LineDataSet>(dataSets)

class BarData(dataSets: List<BarDataSet>) : ChartData<BarDataSet>(dataSets) {
    /** Width of a bar in x units. */
    var barWidth = 0.6f
}
