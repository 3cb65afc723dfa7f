/*
 * Helpers to let an activity draw behind the status and navigation bars and then push chosen edges
 * of a view clear of them. The inset listener adds the bar sizes to the padding the view had when
 * the helper was called. The view extension always pads both sides and also sets the status bar
 * icon shade.
 */
package com.gallevia.babyschedule.util

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/** Draws screens under the system bars and pads the given bars by the bars' insets. */
object SystemBars {

    fun enableEdgeToEdge(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }

    /**
     * The extension compiles to a static method taking an Activity, the same signature as the
     * function above, so it needs its own JVM name.
     */
    @JvmName("enableEdgeToEdgeOn")
    fun Activity.enableEdgeToEdge() = enableEdgeToEdge(this)

    fun applySystemBarInsets(
        view: View,
        top: Boolean = false,
        bottom: Boolean = false,
        left: Boolean = false,
        right: Boolean = false,
        horizontal: Boolean = false,
    ) {
        // Captures the padding once, so each new insets dispatch adds the bars to the original
        // padding. With a top of 16 px and a 72 px status bar, the top stays 88 px after any
        // number of dispatches instead of growing.
        val start = Padding(view)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(
                left = start.left + if (left || horizontal) bars.left else 0,
                top = start.top + if (top) bars.top else 0,
                right = start.right + if (right || horizontal) bars.right else 0,
                bottom = start.bottom + if (bottom) bars.bottom else 0,
            )
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
        // Asks for a dispatch now, so the padding is applied without waiting for the next inset
        // change.
        ViewCompat.requestApplyInsets(view)
    }

    /** lightStatusIcons asks for light status bar icons, for bars drawn on a dark colour. */
    fun View.applySystemBarInsets(applyTop: Boolean = false, applyBottom: Boolean = false, lightStatusIcons: Boolean = false) {
        // Always pads left and right; top and bottom follow the flags. The icon shade is set only
        // when the view's context is the Activity itself, not a wrapper around it.
        // lightStatusIcons true turns off the light-appearance flag, which gives light icons.
        applySystemBarInsets(this, top = applyTop, bottom = applyBottom, horizontal = true)
        (context as? Activity)?.window?.let { window ->
            WindowCompat.getInsetsController(window, this).isAppearanceLightStatusBars = !lightStatusIcons
        }
    }

    private class Padding(view: View) {
        val left = view.paddingLeft
        val top = view.paddingTop
        val right = view.paddingRight
        val bottom = view.paddingBottom
    }
}
