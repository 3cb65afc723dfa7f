/*
 * The mine tab. onViewCreated wires up the static links once per view. render refreshes the user
 * line, totals and ledger stats on onResume, and again when the fragment is unhidden, because
 * MainActivity hides tabs instead of removing them. Logout and clear-cache both ask for
 * confirmation, clear through LocalDataCleaner, then call reloadAfterClear to reseed, republish
 * and render. MainActivity calls scrollToLedger after showing this tab.
 */
package com.gallevia.babyschedule.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.config.AppConfig
import com.gallevia.babyschedule.data.repository.AlbumRepository
import com.gallevia.babyschedule.data.repository.BabyRepository
import com.gallevia.babyschedule.data.repository.LocalDataCleaner
import com.gallevia.babyschedule.data.repository.RecordRepository
import com.gallevia.babyschedule.data.repository.SpecialRepository
import com.gallevia.babyschedule.databinding.FragmentMineBinding
import com.gallevia.babyschedule.ui.baby.MultiBabyActivity
import com.gallevia.babyschedule.ui.care.CareHandoverActivity
import com.gallevia.babyschedule.ui.care.CareRoomActivity
import com.gallevia.babyschedule.ui.login.LoginActivity
import com.gallevia.babyschedule.ui.milestone.MilestoneLibraryActivity
import com.gallevia.babyschedule.ui.tag.TagManagerActivity
import com.gallevia.babyschedule.ui.webview.WebViewActivity
import com.gallevia.babyschedule.ui.widget.TabPageBg
import com.gallevia.babyschedule.ui.widget.TabPromoCard
import com.gallevia.babyschedule.util.UserPrefs
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** The mine tab: the user, the totals, the ledger stats and links to the app's other screens. */
class MineFragment : Fragment() {

    private var _binding: FragmentMineBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; using it outside that span throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TabPageBg.bind(view, R.drawable.img_tab_bg_mine, R.drawable.bg_tab_page_scrim_cream)
        TabPromoCard.bind(binding.tabPromoCard.root, R.drawable.img_tab_promo_mine, R.string.tab_promo_mine_title, R.string.tab_promo_mine_subtitle)
        binding.headerBaby.setTitle(getString(R.string.mine_baby_section))
        binding.headerLedger.setTitle(getString(R.string.mine_ledger_section))
        binding.headerTool.setTitle(getString(R.string.mine_tool_section))
        binding.headerRules.setTitle(getString(R.string.mine_rules_section))
        binding.headerOther.setTitle(getString(R.string.mine_other_section))
        binding.llUserInfo.setOnClickListener {
            // Signed-in users get no action here. After a login, onResume redraws the user line.
            if (!UserPrefs.isLoggedIn) startActivity(LoginActivity.createIntent(requireContext()))
        }
        binding.llLogout.setOnClickListener { confirmLogout() }
        // addLink appends, so links appear in each group in the order of these calls.
        addLink(binding.llBabyGroup, R.string.mine_multi_baby) { open(MultiBabyActivity::class.java) }
        addLink(binding.llBabyGroup, R.string.mine_milestone_lib) { open(MilestoneLibraryActivity::class.java) }
        addLink(binding.llToolGroup, R.string.care_room_feed) { startActivity(CareRoomActivity.intent(requireContext(), com.gallevia.babyschedule.data.repository.CareRoom.FEED)) }
        addLink(binding.llToolGroup, R.string.mine_handover_archive) { open(CareHandoverActivity::class.java) }
        addLink(binding.llToolGroup, R.string.mine_tags) { open(TagManagerActivity::class.java) }
        addLink(binding.llHelpGroup, R.string.mine_privacy_setting) {
            WebViewActivity.start(requireContext(), AppConfig.PRIVACY_POLICY_URL, getString(R.string.privacy_policy_title))
        }
        addLink(binding.llHelpGroup, R.string.mine_user_agreement) {
            WebViewActivity.start(requireContext(), AppConfig.USER_AGREEMENT_URL, getString(R.string.user_agreement_title))
        }
        addLink(binding.llOtherGroup, R.string.mine_about) {
            WebViewActivity.start(requireContext(), AppConfig.ABOUT_US_URL, getString(R.string.mine_about))
        }
        addLink(binding.llOtherGroup, R.string.mine_clear_cache) { confirmClearCache() }
        // The filing number line is hidden when the number is empty.
        binding.tvIcp.isVisible = AppConfig.ICP_FILING_NUMBER.isNotEmpty()
        binding.tvIcp.text = AppConfig.ICP_FILING_NUMBER
    }

    override fun onResume() {
        super.onResume()
        render()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Switching tabs does not call onResume, so this is what refreshes the numbers when the
        // tab comes back.
        if (!hidden) render()
    }

    fun scrollToLedger() {
        // post defers the scroll to a later turn of the UI thread instead of running it inside the
        // caller's fragment transaction. sectionLedger.top is the section's offset inside the
        // scroll content.
        binding.scrollMine.post { binding.scrollMine.scrollTo(0, binding.sectionLedger.top) }
    }

    private fun render() {
        val loggedIn = UserPrefs.isLoggedIn
        binding.tvUserInfo.text = if (loggedIn) getString(R.string.mine_user_info, UserPrefs.userId) else getString(R.string.mine_not_logged_in)
        binding.tvLoginHint.isVisible = !loggedIn
        binding.tvLoginHint.setText(R.string.mine_login_now)
        binding.llLogout.isVisible = loggedIn
        binding.llLogout.setText(R.string.mine_logout)
        val now = System.currentTimeMillis()
        binding.tvRecordTotal.text = getString(R.string.mine_record_total, RecordRepository.all().size)
        binding.tvPhotoTotal.text = getString(R.string.mine_photo_total, AlbumRepository.photoCount())
        // The same now is used for the days count, matching how GrowthViewModel passes one
        // timestamp around.
        binding.tvDaysWithBaby.text = getString(R.string.mine_days_with_baby, BabyRepository.currentBirthDays(now))
        val special = SpecialRepository.all()
        // Counts and sums the entries of one module. The sum is printed with two decimals in the
        // default locale, e.g. amounts 10.5 and 2.25 give 2 and "12.75". An empty module gives 0
        // and "0.00".
        fun stat(module: String, textRes: Int): String {
            val items = special.filter { it.module == module }
            return getString(textRes, items.size, String.format("%.2f", items.sumOf { it.amount }))
        }
        binding.tvLedgerPiggyStat.text = stat(MODULE_PIGGY, R.string.mine_ledger_piggy_stat)
        binding.tvLedgerPrepaidStat.text = stat(MODULE_PREPAID, R.string.mine_ledger_prepaid_stat)
        binding.tvLedgerScoreStat.text = stat(MODULE_SCORE, R.string.mine_ledger_score_stat)
    }

    private fun addLink(group: LinearLayout, labelRes: Int, onClick: () -> Unit) {
        // Each link is a plain padded TextView that runs onClick when tapped.
        val row = TextView(requireContext()).apply {
            setText(labelRes)
            setTextAppearance(R.style.TextAppearance_BabySchedule_Body)
            val pad = resources.getDimensionPixelSize(R.dimen.spacing_md)
            setPadding(pad, pad, pad, pad)
            setOnClickListener { onClick() }
        }
        group.addView(row)
    }

    private fun open(screen: Class<*>) {
        startActivity(Intent(requireContext(), screen))
    }

    private fun confirmLogout() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.mine_logout_confirm_title)
            .setMessage(R.string.mine_logout_confirm_message)
            .setPositiveButton(R.string.common_confirm) { _, _ -> logout() }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    /** Clears the signed-in user's local data and token, then falls back to the guest's store. */
    fun logout() {
        // This full clear runs while the login is still stored, before clearLogin removes it.
        LocalDataCleaner.clearAll()
        UserPrefs.clearLogin()
        // The caches were refilled from the signed-out user's scope: reset them for the guest.
        LocalDataCleaner.clearAll(clearDisk = false)
        reloadAfterClear(R.string.mine_logout_done)
    }

    /** Seeds the now empty store's default baby again, republishes and shows [doneRes]. */
    private fun reloadAfterClear(doneRes: Int) {
        // Seeding and republishing happen before render, so the totals shown right away come from
        // the reloaded store.
        BabyRepository.ensureDefaultBabyIfEmpty()
        RecordRepository.publish()
        Toast.makeText(requireContext(), doneRes, Toast.LENGTH_SHORT).show()
        // Rendering directly updates this screen without waiting for onResume.
        render()
    }

    private fun confirmClearCache() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.mine_clear_cache)
            .setMessage(R.string.mine_clear_cache_desc)
            .setPositiveButton(R.string.common_confirm) { _, _ ->
                LocalDataCleaner.clearAll()
                reloadAfterClear(R.string.mine_cache_cleared)
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view; binding must not be used again until
        // onCreateView runs.
        _binding = null
    }

    private companion object {
        /**
         * These strings are compared with the module field of SpecialRepository's items in render.
         */
        const val MODULE_PIGGY = "piggy"
        const val MODULE_PREPAID = "prepaid"
        const val MODULE_SCORE = "score"
    }
}
