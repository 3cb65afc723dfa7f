/*
 * Binds an empty-state view to a Content value. Each call sets the picture, the three texts and
 * the login button's visibility, so a reused panel keeps nothing from an earlier bind.
 */
package com.gallevia.babyschedule.ui.widget

import android.view.View
import androidx.core.view.isVisible
import com.gallevia.babyschedule.databinding.ViewContentEmptyBinding

/** The panel a list shows in its place while it has no items. */
object ContentEmptyPanel {

    data class Content(
        val illustrationRes: Int,
        val title: String,
        val message: String,
        val hint: String,
        val showLogin: Boolean,
    )

    fun bind(panel: View, content: Content) {
        val binding = ViewContentEmptyBinding.bind(panel)
        binding.ivEmptyIllust.setImageResource(content.illustrationRes)
        binding.tvEmptyTitle.text = content.title
        binding.tvEmptyMessage.text = content.message
        binding.tvEmptyHint.text = content.hint
        /**
         * showLogin false hides the login button and takes it out of the layout.
         */
        binding.btnEmptyLogin.isVisible = content.showLogin
    }
}
