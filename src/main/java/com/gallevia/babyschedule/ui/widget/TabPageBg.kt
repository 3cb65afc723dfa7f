package com.gallevia.babyschedule.ui.widget

import android.view.View
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.databinding.ViewTabPageBgBinding

/** The picture behind a tab page, with a scrim over it that keeps the page's text readable. */
object TabPageBg {

    fun bind(page: View, imageRes: Int, scrimRes: Int) {
        val binding = ViewTabPageBgBinding.bind(page.findViewById(R.id.tab_page_bg))
        binding.ivTabBg.setImageResource(imageRes)
        binding.vTabBgScrim.setBackgroundResource(scrimRes)
    }
}
