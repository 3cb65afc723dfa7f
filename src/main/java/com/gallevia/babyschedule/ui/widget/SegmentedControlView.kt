/*
 * Rebuilds one equally wide text segment per label in setup. A tap highlights that segment and
 * reports its index. selectSegment only highlights and never reports, so code can set the choice
 * without triggering the listener. The index survives a new setup call.
 */
package com.gallevia.babyschedule.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.gallevia.babyschedule.R

/** A row of mutually exclusive segments; a tap selects one and reports its index. */
class SegmentedControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private var listener: ((Int) -> Unit)? = null
    /**
     * -1 means nothing has been chosen yet; it stays -1 until setup or selectSegment runs.
     */
    var selectedIndex = -1
        private set

    init {
        orientation = HORIZONTAL
    }

    fun setup(labels: List<String>) {
        removeAllViews()
        labels.forEachIndexed { index, label ->
            val segment = TextView(context).apply {
                text = label
                gravity = Gravity.CENTER
                val pad = (8 * resources.displayMetrics.density).toInt()
                setPadding(pad, pad, pad, pad)
                setOnClickListener {
                    selectSegment(index)
                    listener?.invoke(index)
                }
            }
            addView(segment, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // The first setup selects segment 0, and a later setup keeps the earlier index. If the new
        // label list is shorter than that index, no segment is highlighted but selectedIndex keeps
        // the old value.
        selectSegment(selectedIndex.coerceAtLeast(0))
    }

    /** Marks the segment as selected without reporting it. */
    fun selectSegment(index: Int) {
        selectedIndex = index
        for (i in 0 until childCount) {
            // Every child must be a TextView, as setup creates them; any other child makes this
            // cast throw.
            val segment = getChildAt(i) as TextView
            val selected = i == index
            segment.isSelected = selected
            segment.setBackgroundResource(if (selected) R.drawable.bg_button_primary else R.drawable.bg_chip_normal)
            segment.setTextColor(
                ContextCompat.getColor(context, if (selected) R.color.btn_primary_text else R.color.text_primary)
            )
        }
    }

    fun setOnSegmentSelected(listener: (Int) -> Unit) {
        this.listener = listener
    }
}
