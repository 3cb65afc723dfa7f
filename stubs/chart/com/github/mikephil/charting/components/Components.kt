/*
 * Stand-in for the chart library's axes and legend (the library is not served to this build):
 * the settings a chart reads when it draws.
 */
package com.github.mikephil.charting.components

import android.graphics.Color
import com.github.mikephil.charting.formatter.ValueFormatter

open class AxisBase {
    var isEnabled = true
    var textColor = Color.DKGRAY
    var gridColor = Color.LTGRAY
    var valueFormatter: ValueFormatter = ValueFormatter()
}

class XAxis : AxisBase()

class YAxis : AxisBase()

class Legend {
    var isEnabled = false
}
