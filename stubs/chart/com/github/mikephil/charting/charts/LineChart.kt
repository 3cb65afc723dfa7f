/*
 * Stand-in for the chart library's line chart (the library is not served to this build): each data
 * set is a polyline in its colour with a dot and value at each entry, filled down to the bottom when
 * the set asks for it.
 */
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import com.github.mikephil.charting.data.LineData

class LineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : Chart<LineData>(context, attrs) {

    override fun drawData(canvas: Canvas, data: LineData, mapper: Mapper) {
        data.dataSets.filter { it.entries.isNotEmpty() }.forEach { set ->
            val points = set.entries.sortedBy { it.x }
            val line = Path()
            points.forEachIndexed { i, e ->
                if (i == 0) line.moveTo(mapper.x(e.x), mapper.y(e.y)) else line.lineTo(mapper.x(e.x), mapper.y(e.y))
            }
            if (set.isDrawFilled) {
                val fill = Path(line)
                fill.lineTo(mapper.x(points.last().x), mapper.area.bottom)
                fill.lineTo(mapper.x(points.first().x), mapper.area.bottom)
                fill.close()
                paint.style = Paint.Style.FILL
                paint.color = set.fillColor
                canvas.drawPath(fill, paint)
            }
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = set.lineWidth * resources.displayMetrics.density
            paint.color = set.color
            canvas.drawPath(line, paint)
            paint.style = Paint.Style.FILL
            points.forEach { e ->
                paint.color = set.color
                canvas.drawCircle(mapper.x(e.x), mapper.y(e.y), 2 * set.lineWidth, paint)
                paint.color = set.valueTextColor
                canvas.drawText(set.valueFormatter.getFormattedValue(e.y), mapper.x(e.x), mapper.y(e.y) - paint.textSize / 2, paint)
            }
        }
    }
}
