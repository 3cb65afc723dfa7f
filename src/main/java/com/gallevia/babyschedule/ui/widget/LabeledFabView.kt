/*
 * A text view styled as a primary button: an optional start icon, a label and a shadow. Padding,
 * icon gap and elevation are given in dp and converted with the screen density.
 */
package com.gallevia.babyschedule.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.gallevia.babyschedule.R

/** A floating action button with an icon and a text label. */
class LabeledFabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(R.drawable.bg_button_primary)
        setTextColor(context.getColor(R.color.btn_primary_text))
        // At density 2.0 this is 28 px of padding, a 14 px gap before the label and 12 px of
        // elevation.
        val pad = (14 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        compoundDrawablePadding = pad / 2
        elevation = 6 * resources.displayMetrics.density
    }

    fun setLabel(label: String) {
        text = label
    }

    fun setIcon(iconRes: Int) {
        // Places the icon on the start side and clears the other three drawables; 0 as iconRes
        // removes the icon.
        setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)
    }

    fun setOnFabClick(action: () -> Unit) {
        setOnClickListener { action() }
    }
}
