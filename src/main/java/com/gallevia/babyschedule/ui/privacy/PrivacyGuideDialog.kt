/*
 * Shows a consent dialog that cannot be cancelled and must be answered before the caller
 * continues. Two text links open the policy pages in WebViewActivity. The agree button is tied to
 * the checkbox. Each answer button dismisses the dialog before running its callback, so each press
 * runs exactly one of onAgreed or onDisagreed.
 */
package com.gallevia.babyschedule.ui.privacy

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.ui.webview.WebViewActivity

object PrivacyGuideDialog {

    fun show(
        activity: Activity,
        onAgreed: () -> Unit,
        onDisagreed: () -> Unit
    ) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_guide, null)

        view.findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener {
            WebViewActivity.start(
                activity,
                "https://agreement.example/app/privacy",
                activity.getString(R.string.privacy_policy_title)
            )
        }

        view.findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener {
            WebViewActivity.start(
                activity,
                "https://agreement.example/app/user",
                activity.getString(R.string.user_agreement_title)
            )
        }

        val checkBox = view.findViewById<CheckBox>(R.id.cb_agree)
        val btnAgree = view.findViewById<TextView>(R.id.btn_agree)

        // Disabled up front and re-enabled only by the checkbox listener, which fires on changes,
        // so agreeing requires ticking the box.
        btnAgree.isEnabled = false
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            btnAgree.isEnabled = isChecked
        }

        // Not cancelable, so a back press or an outside tap cannot close it, leaving agree and
        // disagree as the only exits.
        val dialog = MaterialAlertDialogBuilder(activity)
            .setView(view)
            .setCancelable(false)
            .create()

        // Registered after create() because the click handler needs the dialog reference to
        // dismiss it.
        btnAgree.setOnClickListener {
            dialog.dismiss()
            onAgreed()
        }

        view.findViewById<View>(R.id.btn_disagree).setOnClickListener {
            dialog.dismiss()
            onDisagreed()
        }

        dialog.show()
    }
}
