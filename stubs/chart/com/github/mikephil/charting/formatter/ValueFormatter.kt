/*
 * Stand-in for the chart library's formatters (the library is not served to this build): turn an
 * axis position or a data value into the text drawn for it.
 */
package com.github.mikephil.charting.formatter

open class ValueFormatter {
    open fun getFormattedValue(value: Float): String = value.toString()
}

/** Labels an x position by its index into the list; positions outside it get no label. */
class IndexAxisValueFormatter(private val labels: List<String>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = labels.getOrNull(Math.round(value)).orEmpty()
}
