/*
 * One vertical entry: a title with a done icon at its start, and a description below it. bind sets
 * both texts and the bottom gap. The gap is reset on every call, so a node reused at another
 * position gets the right spacing.
 */
package com.gallevia.babyschedule.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.gallevia.babyschedule.R

/** One milestone on the growth timeline: a dot, its title and description, and a line below unless it is the last. */
class TimelineNodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val titleView = TextView(context).apply { setTextAppearance(R.style.TextAppearance_BabySchedule_Body) }
    private val descView = TextView(context).apply { setTextAppearance(R.style.TextAppearance_BabySchedule_Caption) }

    init {
        orientation = VERTICAL
        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_status_done, 0, 0, 0)
        titleView.compoundDrawablePadding = (8 * resources.displayMetrics.density).toInt()
        addView(titleView)
        addView(descView)
    }

    fun bind(title: String, desc: String, isLast: Boolean) {
        titleView.text = title
        descView.text = desc
        // 12 dp of space below each node except the last; at density 2.0 that is 24 px.
        val gap = if (isLast) 0 else (12 * resources.displayMetrics.density).toInt()
        setPadding(0, 0, 0, gap)
    }
}
