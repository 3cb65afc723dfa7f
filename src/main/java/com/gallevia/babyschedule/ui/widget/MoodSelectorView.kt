/*
 * Builds one equally wide chip per Mood entry, in entry order. A tap selects that mood, or clears
 * the choice when it is already selected, then reports the result, which may be null.
 * setSelectedMood only repaints and never reports, so code can set a mood without triggering the
 * listener.
 */
package com.gallevia.babyschedule.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.data.model.Mood

/** One choice per Mood; tapping the selected mood again clears it. */
class MoodSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private var listener: ((Mood?) -> Unit)? = null
    var selectedMood: Mood? = null
        private set

    init {
        orientation = HORIZONTAL
        Mood.entries.forEach { mood ->
            addView(TextView(context).apply {
                text = "${mood.emoji}${context.getString(mood.labelRes)}"
                gravity = Gravity.CENTER
                val pad = (6 * resources.displayMetrics.density).toInt()
                setPadding(pad, pad, pad, pad)
                setOnClickListener {
                    // Tapping the selected chip again gives null, so the choice toggles off.
                    val picked = if (selectedMood == mood) null else mood
                    setSelectedMood(picked)
                    listener?.invoke(picked)
                }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // Paints every chip with the normal background at start, with no mood selected.
        setSelectedMood(null)
    }

    fun setSelectedMood(mood: Mood?) {
        selectedMood = mood
        // Relies on child i being the chip for Mood.entries[i]; that holds only while the init
        // block's chips are the only children.
        Mood.entries.forEachIndexed { i, m ->
            getChildAt(i).setBackgroundResource(if (m == mood) R.drawable.bg_tag_brand_tint else R.drawable.bg_chip_normal)
        }
    }

    fun setOnMoodSelected(listener: (Mood?) -> Unit) {
        this.listener = listener
    }
}
