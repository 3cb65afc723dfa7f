/*
 * Needs two settings to work. Native graphics mode makes drawing produce real pixels, and the
 * fixed qualifiers give the window a size. Each tab is clicked and the looper drained before the
 * window is drawn, so the shot shows what the click brought up.
 */
package com.gallevia.babyschedule.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.CheckBox
import android.widget.TextView
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.tree
import com.gallevia.babyschedule.ui.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The start command (see README): runs the launcher in Robolectric, walks it through the consent
 * into the main window, saves a screenshot of each tab under target/screens and prints the texts
 * each tab shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class StartTour {

    @Test
    fun start() {
        val splash = startAndSkipCountdown()
        ShadowDialog.getLatestDialog().apply {
            findViewById<CheckBox>(R.id.cb_agree).isChecked = true
            findViewById<android.view.View>(R.id.btn_agree).performClick()
        }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // The path is relative to the working directory of the test run; mkdirs leaves an existing
        // folder as it is.
        val dir = File("target/screens").apply { mkdirs() }
        listOf(R.id.tab_home, R.id.tab_record, R.id.tab_growth, R.id.tab_album, R.id.tab_mine).forEach { tab ->
            main.findViewById<android.view.View>(tab).performClick()
            ShadowLooper.idleMainLooper()
            val root = main.window.decorView
            // For example tab_home, so the shot is saved as tab_home.png.
            val name = main.resources.getResourceEntryName(tab)
            // The size comes from the qualifiers: 360 by 780 dp at xhdpi's scale of 2 gives a 720
            // by 1560 pixel screen. A zero width or height would make createBitmap throw.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // PNG is lossless, so the quality of 100 has no effect.
            File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== $name (target/screens/$name.png)")
            // isShown drops views hidden themselves or through an ancestor, and blank texts are
            // skipped.
            root.tree().filterIsInstance<TextView>().filter { it.isShown && it.text.isNotBlank() }.forEach { println("  ${it.text}") }
        }
    }
}
