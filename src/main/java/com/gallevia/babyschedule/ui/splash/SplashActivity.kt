/*
 * Shows a countdown on the skip label, ticking once a second on the main thread. Either the end of
 * the countdown or a tap on skip leads to the single proceed step. That step opens the main window
 * straight away once consent is stored. Otherwise it shows the consent dialog: agreeing stores the
 * flag and opens the main window, and refusing closes the app's launcher screen. The done flag and
 * removing the pending tick keep that step from running twice.
 */
package com.gallevia.babyschedule.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.config.AppConfig
import com.gallevia.babyschedule.databinding.ActivitySplashBinding
import com.gallevia.babyschedule.ui.main.MainActivity
import com.gallevia.babyschedule.ui.privacy.PrivacyGuideDialog
import com.gallevia.babyschedule.util.MMKVStore

/** The launcher: counts down, then asks for consent on first start, then opens the main window. */
class SplashActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySplashBinding
    private val handler = Handler(Looper.getMainLooper())
    private var secondsLeft = AppConfig.SPLASH_COUNTDOWN_SECONDS
    /**
     * Set on the first call to proceed, so a skip tap racing the last tick cannot show the consent
     * dialog twice.
     */
    private var done = false

    private val tick = object : Runnable {
        override fun run() {
            // Starting from 3, the label reads 3, 2 and 1 one second apart, and proceed runs a
            // second after the 1. A start of 0 or less goes to proceed at once, from onCreate.
            if (secondsLeft <= 0) return proceed()
            binding.tvSkip.text = getString(R.string.splash_skip_with_seconds, secondsLeft)
            secondsLeft--
            handler.postDelayed(this, 1000L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvSplashSlogan.setText(R.string.splash_slogan)
        binding.tvSplashTagline.setText(R.string.splash_slogan_sub)
        binding.tvSkip.setOnClickListener { proceed() }
        tick.run()
    }

    private fun proceed() {
        if (done) return
        done = true
        handler.removeCallbacks(tick)
        // Consent stored on an earlier start skips the dialog entirely.
        if (MMKVStore.getBoolean(KEY_PRIVACY_AGREED)) return openMain()
        PrivacyGuideDialog.show(
            this,
            onAgreed = {
                MMKVStore.putBoolean(KEY_PRIVACY_AGREED, true)
                openMain()
            },
            onDisagreed = { finish() },
        )
    }

    private fun openMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        // Drops any pending tick so none runs after the activity is destroyed.
        handler.removeCallbacks(tick)
        super.onDestroy()
    }

    companion object {
        const val KEY_PRIVACY_AGREED = "privacy_agreed"
    }
}
