/*
 * A text view with the section-title text style and vertical padding set in dp: twice as much
 * above the title as below it.
 */
package com.gallevia.babyschedule.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.gallevia.babyschedule.R

/** Title line above a section of a page. */
class SectionHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    init {
        setTextAppearance(R.style.TextAppearance_BabySchedule_SectionTitle)
        val pad = (8 * resources.displayMetrics.density).toInt()
        // 8 dp gives 16 dp above and 8 dp below; at density 3.0 that is 48 px and 24 px.
        setPadding(0, pad * 2, 0, pad)
    }

    fun setTitle(title: String) {
        text = title
    }
}
