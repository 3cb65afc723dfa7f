/*
 * Stand-in for the chart library's chart view (the library is not served to this build). It draws
 * the data handed to it onto its canvas: the x labels from the x axis' formatter, a grid, and the
 * data sets scaled to the data's range, with a legend when enabled; with no data it shows noDataText.
 */
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.ChartData

abstract class Chart<T : ChartData<*>> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    var data: T? = null
        set(value) {
            field = value
            invalidate()
        }
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val legend = Legend()
    var noDataText = "No chart data available."

    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val density = resources.displayMetrics.density

    init {
        paint.textSize = 10 * density
    }

    /** Half an x step added at each end, so bars at the first and last x are not cut off. */
    protected open val xPadding = 0f

    override fun onDraw(canvas: Canvas) {
        val chartData = data
        if (chartData == null || chartData.entryCount == 0) {
            paint.color = Color.DKGRAY
            paint.textAlign = Paint.Align.CENTER
            canvas.drawText(noDataText, width / 2f, height / 2f, paint)
            return
        }
        val entries = chartData.dataSets.flatMap { it.entries }
        val xMin = entries.minOf { it.x } - xPadding
        val xMax = entries.maxOf { it.x } + xPadding
        val yMin = minOf(entries.minOf { it.y }, baseline())
        val yMax = entries.maxOf { it.y }.let { if (it == yMin) yMin + 1f else it }
        val text = paint.textSize
        val area = RectF(
            if (axisLeft.isEnabled) 4 * text else text,
            if (legend.isEnabled) 2.5f * text else text,
            width - text,
            height - (if (xAxis.isEnabled) 2 * text else text)
        )
        val mapper = Mapper(area, xMin, xMax, yMin, yMax)
        paint.textAlign = Paint.Align.CENTER
        paint.strokeWidth = density
        for (i in 0..4) {
            val y = yMin + (yMax - yMin) * i / 4
            paint.color = axisLeft.gridColor
            canvas.drawLine(area.left, mapper.y(y), area.right, mapper.y(y), paint)
            if (axisLeft.isEnabled) {
                paint.color = axisLeft.textColor
                canvas.drawText(axisLeft.valueFormatter.getFormattedValue(y), area.left / 2, mapper.y(y) + text / 3, paint)
            }
        }
        if (xAxis.isEnabled) {
            paint.color = xAxis.textColor
            entries.map { it.x }.distinct().forEach { x ->
                canvas.drawText(xAxis.valueFormatter.getFormattedValue(x), mapper.x(x), height - text / 2, paint)
            }
        }
        drawData(canvas, chartData, mapper)
        if (legend.isEnabled) {
            paint.textAlign = Paint.Align.LEFT
            var left = area.left
            chartData.dataSets.forEach { set ->
                paint.color = set.color
                canvas.drawRect(left, text / 2, left + text, 1.5f * text, paint)
                paint.color = xAxis.textColor
                canvas.drawText(set.label, left + 1.5f * text, 1.4f * text, paint)
                left += 2.5f * text + paint.measureText(set.label)
            }
        }
    }

    /** The value the y range always reaches. */
    protected open fun baseline(): Float = Float.MAX_VALUE

    protected abstract fun drawData(canvas: Canvas, data: T, mapper: Mapper)

    /** Maps data coordinates into the drawing area. */
    class Mapper(val area: RectF, val xMin: Float, val xMax: Float, val yMin: Float, val yMax: Float) {
        fun x(value: Float): Float =
            if (xMax == xMin) area.centerX() else area.left + (value - xMin) / (xMax - xMin) * area.width()

        fun y(value: Float): Float = area.bottom - (value - yMin) / (yMax - yMin) * area.height()

        fun xUnit(): Float = if (xMax == xMin) area.width() else area.width() / (xMax - xMin)
    }
}
