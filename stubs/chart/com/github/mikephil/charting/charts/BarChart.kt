/*
 * Stand-in for the chart library's bar chart (the library is not served to this build): each entry
 * is a bar from zero to its value in its data set's colour, with the value above it.
 */
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import com.github.mikephil.charting.data.BarData

class BarChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : Chart<BarData>(context, attrs) {

    /** Widens the x range by half a bar on each side so the edge bars show whole. */
    var isFitBars = false
        set(value) {
            field = value
            invalidate()
        }

    override val xPadding: Float get() = if (isFitBars) (data?.barWidth ?: 0f) / 2 else 0f

    override fun baseline(): Float = 0f

    override fun drawData(canvas: Canvas, data: BarData, mapper: Mapper) {
        val half = data.barWidth / 2 * mapper.xUnit()
        data.dataSets.forEach { set ->
            set.entries.forEach { e ->
                paint.style = Paint.Style.FILL
                paint.color = set.color
                canvas.drawRect(mapper.x(e.x) - half, mapper.y(e.y), mapper.x(e.x) + half, mapper.y(0f), paint)
                paint.color = set.valueTextColor
                canvas.drawText(set.valueFormatter.getFormattedValue(e.y), mapper.x(e.x), mapper.y(e.y) - paint.textSize / 2, paint)
            }
        }
    }
}
