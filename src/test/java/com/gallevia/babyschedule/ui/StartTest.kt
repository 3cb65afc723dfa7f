/*
 * Drives the launcher through its consent dialog in Robolectric and checks where each choice
 * leads. startAndSkipCountdown builds SplashActivity through its lifecycle, clicks skip and drains
 * the main looper, so the tests can then read the newest dialog from ShadowDialog. One test
 * agrees, reuses the stored consent on a second launch and opens every tab. The other follows the
 * privacy link and then disagrees.
 */
package com.gallevia.babyschedule.ui

import android.widget.CheckBox
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.ui.main.MainActivity
import com.gallevia.babyschedule.ui.splash.SplashActivity
import com.gallevia.babyschedule.ui.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Starts the launcher and skips its countdown. */
fun startAndSkipCountdown(): SplashActivity =
    Robolectric.buildActivity(SplashActivity::class.java).setup().get().also {
        it.findViewById<android.view.View>(R.id.tv_skip).performClick()
        // Runs what the click posted to the main thread, so the consent dialog exists before a
        // test asks for it.
        ShadowLooper.idleMainLooper()
    }

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun startConsentThenFiveTabs() {
        val splash = startAndSkipCountdown()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        dialog.findViewById<android.view.View>(R.id.btn_agree).performClick()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        // Consent is stored: the next start goes on without asking.
        val again = startAndSkipCountdown()
        // The latest dialog is still the first one, so the second launch showed none.
        assertEquals(dialog, ShadowDialog.getLatestDialog())
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)

        // Built from the intent the splash started, so MainActivity gets whatever that intent
        // carries.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        listOf(R.id.tab_record, R.id.tab_growth, R.id.tab_album, R.id.tab_mine, R.id.tab_home).forEach { tab ->
            main.findViewById<android.view.View>(tab).performClick()
            ShadowLooper.idleMainLooper()
            // The tag joins tab_ with the integer id of the clicked view, not its entry name.
            assertNotNull(main.supportFragmentManager.findFragmentByTag("tab_$tab"))
        }
    }

    @Test
    fun consentLinksOpenPagesAndDisagreeingCloses() {
        val splash = startAndSkipCountdown()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.view.View>(R.id.tv_privacy_policy).performClick()
        assertEquals(WebViewActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        dialog.findViewById<android.view.View>(R.id.btn_disagree).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(splash.isFinishing)
        // nextStartedActivity removes each intent it returns, and the web page intent was already
        // taken at the link click, so null here means disagreeing started nothing.
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
