package com.gallevia.babyschedule.ui.widget

import android.view.View
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.databinding.ViewTabBannerBinding

/** The banner at the top of a tab: a picture with a title and subtitle. */
object TabPromoCard {

    fun bind(card: View, imageRes: Int, titleRes: Int, subtitleRes: Int) {
        show(card, imageRes, titleRes, subtitleRes, immersive = false)
    }

    /** Same banner with its scrim over the picture, for a page whose header sits on the picture. */
    fun bindImmersive(card: View, imageRes: Int, titleRes: Int, subtitleRes: Int) {
        show(card, imageRes, titleRes, subtitleRes, immersive = true)
    }

    private fun show(card: View, imageRes: Int, titleRes: Int, subtitleRes: Int, immersive: Boolean) {
        val binding = ViewTabBannerBinding.bind(card)
        binding.ivPromoImage.setImageResource(imageRes)
        binding.tvPromoTitle.setText(titleRes)
        binding.tvPromoSubtitle.setText(subtitleRes)
        binding.vPromoScrim.setBackgroundResource(if (immersive) R.drawable.bg_tab_banner_scrim else R.drawable.bg_tab_promo_scrim)
    }
}
