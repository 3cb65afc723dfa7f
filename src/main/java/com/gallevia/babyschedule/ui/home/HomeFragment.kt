/*
 * Renders the home tab for the current baby: a cover card, four count tiles, the wake rhythm with
 * its overtired badge, handover and medication status, daily progress for the feed, sleep and
 * medicine rooms, and a list of the latest records. onViewCreated wires the click handlers once,
 * then collects HomeViewModel.state while the view is at least STARTED, so each emitted HomeState
 * runs render. render fills the cover and tiles, then calls renderRhythmAndHandover,
 * renderCareRooms and renderLatest. Care-room goals, today's counts and the open sleep draft are
 * read from CareRoomRepository on each render, not taken from the state. The entry points that
 * open the record editor wrap launchRecordEditorSafe in requireLogin from the base fragment.
 */
package com.gallevia.babyschedule.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.data.model.BabyProfile
import com.gallevia.babyschedule.data.model.BabyRecord
import com.gallevia.babyschedule.data.model.OvertiredRisk
import com.gallevia.babyschedule.data.model.RecordType
import com.gallevia.babyschedule.data.repository.BabyRepository
import com.gallevia.babyschedule.data.repository.CareHandoverRepository
import com.gallevia.babyschedule.data.repository.CareRoom
import com.gallevia.babyschedule.data.repository.CareRoomRepository
import com.gallevia.babyschedule.data.repository.RecordRepository
import com.gallevia.babyschedule.data.repository.RoutineHandoverEngine
import com.gallevia.babyschedule.ui.baby.BabyProfileActivity
import com.gallevia.babyschedule.ui.base.SyncFragment
import com.gallevia.babyschedule.ui.base.SyncViewModel
import com.gallevia.babyschedule.ui.care.CareHandoverActivity
import com.gallevia.babyschedule.ui.care.CareRoomActivity
import com.gallevia.babyschedule.ui.main.MainActivity
import com.gallevia.babyschedule.ui.record.RecordEditActivity
import com.gallevia.babyschedule.ui.record.RecordRowBinder
import com.gallevia.babyschedule.ui.widget.SectionHeaderView
import com.gallevia.babyschedule.ui.widget.TabPageBg
import com.gallevia.babyschedule.ui.widget.TabPromoCard
import kotlinx.coroutines.launch

class HomeFragment : SyncFragment() {

    // The home view model also serves as the sync view model for the base fragment.
    override val syncViewModel: SyncViewModel get() = viewModel
    /**
     * Scoped to this fragment and created lazily on first access, which is the first read of
     * syncViewModel or the state collection below.
     */
    private val viewModel: HomeViewModel by viewModels()

    /**
     * Both views are assigned in onViewCreated before the state collector starts, so renderLatest
     * can use them without a check.
     */
    private lateinit var latestContainer: LinearLayout
    private lateinit var latestEmpty: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TabPageBg.bind(
            view,
            R.drawable.img_tab_bg_home,
            R.drawable.bg_tab_page_scrim_mint
        )
        TabPromoCard.bindImmersive(
            view.findViewById(R.id.tab_promo_card),
            R.drawable.img_tab_promo_home,
            R.string.tab_promo_home_title,
            R.string.tab_promo_home_subtitle
        )
        latestContainer = view.findViewById(R.id.ll_latest)
        latestEmpty = view.findViewById(R.id.tv_latest_empty)
        view.findViewById<SectionHeaderView>(R.id.header_volumes).setTitle(getString(R.string.home_section_volumes))
        view.findViewById<SectionHeaderView>(R.id.header_latest).setTitle(getString(R.string.home_section_latest))

        view.findViewById<View>(R.id.btn_switch_baby).setOnClickListener { showBabySwitcher() }
        // The tiles only switch tabs when the host is MainActivity; under any other activity the
        // safe cast yields null and the click does nothing.
        view.findViewById<View>(R.id.tile_care).setOnClickListener {
            (activity as? MainActivity)?.selectTab(R.id.tab_record)
        }
        view.findViewById<View>(R.id.tile_growth).setOnClickListener {
            (activity as? MainActivity)?.selectTab(R.id.tab_growth)
        }
        view.findViewById<View>(R.id.tile_album).setOnClickListener {
            (activity as? MainActivity)?.selectTab(R.id.tab_album)
        }
        // The ledger tile opens the mine tab and also passes the "scroll_ledger" argument to
        // selectTab.
        view.findViewById<View>(R.id.tile_ledger).setOnClickListener {
            (activity as? MainActivity)?.selectTab(R.id.tab_mine, "scroll_ledger")
        }
        // The quick buttons and room entries are looked up with a safe call, so a layout without
        // one of these ids simply gets no listener.
        view.findViewById<View>(R.id.btn_quick_feed)?.setOnClickListener {
            openRecordEditor(RecordType.FEED)
        }
        view.findViewById<View>(R.id.room_feed)?.setOnClickListener {
            startActivity(CareRoomActivity.intent(requireContext(), CareRoom.FEED))
        }
        view.findViewById<View>(R.id.room_sleep)?.setOnClickListener {
            startActivity(CareRoomActivity.intent(requireContext(), CareRoom.SLEEP))
        }
        view.findViewById<View>(R.id.room_medicine)?.setOnClickListener {
            startActivity(CareRoomActivity.intent(requireContext(), CareRoom.MEDICINE))
        }
        view.findViewById<View>(R.id.btn_quick_sleep)?.setOnClickListener {
            // The draft id is read at click time. When a sleep draft is open, the editor receives
            // its id, which matches the finish-sleep label set in renderCareRooms. Otherwise it
            // receives null.
            val draft = CareRoomRepository.openSleepDraftId()
            openRecordEditor(RecordType.SLEEP, draft)
        }
        view.findViewById<View>(R.id.btn_quick_medicine)?.setOnClickListener {
            // The medication safety check runs only after requireLogin lets the block through, and
            // it runs before the editor opens.
            requireLogin { openQuickMedicineWithGuard() }
        }
        // The baby id is taken at click time, so the profile screen opens for whichever baby is
        // current when the card is tapped.
        view.findViewById<View>(R.id.card_cover).setOnClickListener {
            startActivity(
                BabyProfileActivity.createIntent(
                    requireContext(),
                    BabyRepository.currentId()
                )
            )
        }
        view.findViewById<View>(R.id.card_handover_status).setOnClickListener {
            startActivity(Intent(requireContext(), CareHandoverActivity::class.java))
        }

        // The collector is tied to the view lifecycle. It is cancelled when the view stops and
        // starts again when the view is started, so the screen is redrawn on return.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { render(it) }
            }
        }
    }

    /**
     * Checks every stored record against the configured medicine intervals. A null status, or one
     * that is safe now, opens a new medicine record at once. An unsafe status first shows a dialog
     * with the medicine name, the interval in hours and the remaining time passed through
     * formatDuration; Continue opens the editor anyway and Cancel does nothing.
     */
    private fun openQuickMedicineWithGuard() {
        val status = RoutineHandoverEngine.evaluateMedicationSafety(
            RecordRepository.all(),
            CareHandoverRepository.allMedIntervals()
        )
        if (status != null && !status.isSafeNow) {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.med_guard_dialog_title)
                .setMessage(
                    getString(
                        R.string.med_guard_dialog_message,
                        status.medicineName,
                        status.safeIntervalHours,
                        RoutineHandoverEngine.formatDuration(status.remainingMinutes)
                    )
                )
                .setPositiveButton(R.string.med_guard_continue) { _, _ ->
                    launchRecordEditorSafe(RecordType.MEDICINE, null)
                }
                .setNegativeButton(R.string.common_cancel, null)
                .show()
        } else {
            launchRecordEditorSafe(RecordType.MEDICINE, null)
        }
    }

    /**
     * Builds the editor intent and hands it to launchRecordEdit from the base fragment. No login
     * check happens here, so each caller goes through requireLogin first.
     */
    private fun launchRecordEditorSafe(type: RecordType, recordId: String?) {
        launchRecordEdit(RecordEditActivity.createIntent(requireContext(), type, recordId))
    }

    /**
     * Goals are loaded once per call and shared by the three bindRoom calls. A room without a goal
     * shows a target of 0. For example, two feeds today against a goal of three pass 2 and 3 to
     * the compact progress string.
     */
    private fun renderCareRooms(view: View) {
        val goals = CareRoomRepository.loadGoals()
        fun bindRoom(room: CareRoom, progressId: Int, badgeId: Int) {
            val goal = goals[room]
            val target = goal?.minCount ?: 0
            val count = CareRoomRepository.todayCount(room)
            // Whether the goal is met comes from the repository, not from comparing count and
            // target here. It alone picks the badge text, the colour (success or warning) and the
            // background.
            val met = CareRoomRepository.isGoalMet(room)
            view.findViewById<TextView>(progressId).text =
                getString(R.string.care_room_progress_compact, count, target)
            view.findViewById<TextView>(badgeId).apply {
                text = getString(
                    if (met) R.string.care_room_goal_met else R.string.care_room_goal_open
                )
                setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        if (met) R.color.success else R.color.warning
                    )
                )
                setBackgroundResource(
                    if (met) R.drawable.bg_tag_brand_tint else R.drawable.bg_backup_bar
                )
            }
        }
        bindRoom(CareRoom.FEED, R.id.tv_room_feed_progress, R.id.tv_room_feed_badge)
        bindRoom(CareRoom.SLEEP, R.id.tv_room_sleep_progress, R.id.tv_room_sleep_badge)
        bindRoom(CareRoom.MEDICINE, R.id.tv_room_medicine_progress, R.id.tv_room_medicine_badge)
        // The draft hint and the quick-sleep label both follow the same draft id. That keeps them
        // in step with the click handler, which reads the id again when tapped.
        val draftId = CareRoomRepository.openSleepDraftId()
        view.findViewById<TextView>(R.id.tv_sleep_draft_hint).visibility =
            if (draftId != null) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.btn_quick_sleep).setText(
            if (draftId != null) R.string.care_room_quick_finish_sleep
            else R.string.care_room_quick_add
        )
    }

    /**
     * Returns early when the view is gone. A null baby or a blank nickname falls back to the
     * empty-profile text.
     */
    private fun render(state: HomeViewModel.HomeState) {
        val root = view ?: return
        root.findViewById<TextView>(R.id.tv_nickname).text =
            state.baby?.nickname?.takeIf { it.isNotBlank() } ?: getString(R.string.home_baby_profile_empty)
        root.findViewById<TextView>(R.id.tv_cover_meta).text = getString(
            R.string.home_cover_meta,
            state.ageText,
            state.birthDays
        )
        // Without a baby the placeholder archive text is shown and state.archiveId is ignored.
        root.findViewById<TextView>(R.id.tv_archive_id).text =
            if (state.baby == null) {
                getString(R.string.home_archive_id_empty)
            } else {
                getString(R.string.home_archive_id, state.archiveId)
            }
        val avatarView = root.findViewById<ImageView>(R.id.iv_avatar)
        val avatarPath = state.baby?.avatarPath
        // A non-blank path is loaded asynchronously by Coil with a circle crop into the avatar
        // view. A null or blank path sets the placeholder drawable at once.
        if (!avatarPath.isNullOrBlank()) {
            val request = ImageRequest.Builder(avatarView.context)
                .data(avatarPath)
                .target(avatarView)
                .transformations(CircleCropTransformation())
                .build()
            Coil.imageLoader(avatarView.context).enqueue(request)
        } else {
            avatarView.setImageResource(R.drawable.ic_baby_avatar_placeholder)
        }
        // The care, growth and ledger tiles share the count string, while the album tile uses the
        // photo string for this month's photos.
        root.findViewById<TextView>(R.id.tv_tile_care_count).text =
            getString(R.string.home_volume_count, state.todayCareCount)
        root.findViewById<TextView>(R.id.tv_tile_growth_count).text =
            getString(R.string.home_volume_count, state.milestoneCount)
        root.findViewById<TextView>(R.id.tv_tile_album_count).text =
            getString(R.string.home_volume_photos, state.monthPhotoCount)
        root.findViewById<TextView>(R.id.tv_tile_ledger_count).text =
            getString(R.string.home_volume_count, state.ledgerCount)
        // Each section re-reads or rebuilds its views in full, so every render reflects only the
        // current state and repository values.
        renderRhythmAndHandover(root, state)
        renderCareRooms(root)
        renderLatest(state.latest)
    }

    /**
     * Only a positive awake time is formatted, for example 95 minutes through formatDuration. A
     * value of zero or less shows the empty text. The tip is the first suggestion, or an empty
     * string when there is none.
     */
    private fun renderRhythmAndHandover(root: View, state: HomeViewModel.HomeState) {
        val wake = state.wakeAnalysis
        root.findViewById<TextView>(R.id.tv_awake_duration).text =
            if (wake.currentAwakeMinutes > 0) {
                getString(
                    R.string.rhythm_awake_label,
                    RoutineHandoverEngine.formatDuration(wake.currentAwakeMinutes)
                )
            } else {
                getString(R.string.rhythm_awake_empty)
            }
        root.findViewById<TextView>(R.id.tv_next_nap_window).text =
            getString(R.string.rhythm_next_nap_label, wake.nextNapWindowText)
        root.findViewById<TextView>(R.id.tv_regularity_score).text =
            getString(R.string.rhythm_regularity_label, wake.regularityScore)
        root.findViewById<TextView>(R.id.tv_rhythm_tip).text = wake.suggestions.firstOrNull().orEmpty()

        val badge = root.findViewById<TextView>(R.id.tv_overtired_badge)
        badge.text = wake.overtiredRisk.label
        // The when covers the three risk levels. LOW uses the success colour on the brand tint.
        // MEDIUM and HIGH share the backup-bar background and differ only in their warning and
        // error colours.
        val (colorRes, bgRes) = when (wake.overtiredRisk) {
            OvertiredRisk.LOW -> R.color.success to R.drawable.bg_tag_brand_tint
            OvertiredRisk.MEDIUM -> R.color.warning to R.drawable.bg_backup_bar
            OvertiredRisk.HIGH -> R.color.error to R.drawable.bg_backup_bar
        }
        badge.setTextColor(ContextCompat.getColor(requireContext(), colorRes))
        badge.setBackgroundResource(bgRes)

        // Without a handover the empty status text is shown. Otherwise the acked flag picks the
        // acked or pending string, and both get the from and to role labels in that order.
        root.findViewById<TextView>(R.id.tv_handover_status).text = state.latestHandover?.let { hand ->
            if (hand.acked) {
                getString(
                    R.string.handover_status_acked,
                    hand.fromRole.label,
                    hand.toRole.label
                )
            } else {
                getString(
                    R.string.handover_status_pending,
                    hand.fromRole.label,
                    hand.toRole.label
                )
            }
        } ?: getString(R.string.handover_empty_status)

        val medBadge = root.findViewById<TextView>(R.id.tv_home_med_guard)
        val med = state.medSafety
        // The badge is hidden when there is no medication status. The cooldown string takes name,
        // formatted remaining time, then hours, while the dialog in openQuickMedicineWithGuard
        // passes hours before the remaining time.
        if (med == null) {
            medBadge.visibility = View.GONE
        } else {
            medBadge.visibility = View.VISIBLE
            if (!med.isSafeNow) {
                medBadge.text = getString(
                    R.string.med_guard_cooldown,
                    med.medicineName,
                    RoutineHandoverEngine.formatDuration(med.remainingMinutes),
                    med.safeIntervalHours
                )
                medBadge.setBackgroundResource(R.drawable.bg_backup_bar)
                medBadge.setTextColor(ContextCompat.getColor(requireContext(), R.color.warning))
            } else {
                medBadge.text = getString(
                    R.string.med_guard_safe,
                    med.medicineName,
                    med.safeIntervalHours
                )
                medBadge.setBackgroundResource(R.drawable.bg_tag_brand_tint)
                medBadge.setTextColor(ContextCompat.getColor(requireContext(), R.color.success))
            }
        }
    }

    /**
     * Clears and rebuilds the list on every render. An empty list shows the empty text, which
     * opens a new feed record when tapped. A non-empty list hides that text and removes its
     * listener.
     */
    private fun renderLatest(records: List<BabyRecord>) {
        latestContainer.removeAllViews()
        if (records.isEmpty()) {
            latestEmpty.visibility = View.VISIBLE
            latestEmpty.text = getString(R.string.home_latest_empty)
            latestEmpty.setOnClickListener { openRecordEditor(RecordType.FEED) }
            return
        }
        latestEmpty.visibility = View.GONE
        latestEmpty.setOnClickListener(null)
        val inflater = LayoutInflater.from(requireContext())
        // Each row is inflated without attaching, then added. Its click opens the editor for that
        // record's own type and id.
        records.forEach { record ->
            val row = inflater.inflate(R.layout.item_record_row, latestContainer, false)
            RecordRowBinder.bind(row, record) { openRecordEditor(record.type, record.id) }
            latestContainer.addView(row)
        }
    }

    /**
     * A null record id means a new record of the given type. Every call first goes through
     * requireLogin.
     */
    private fun openRecordEditor(type: RecordType, recordId: String? = null) {
        requireLogin {
            launchRecordEditorSafe(type, recordId)
        }
    }

    /**
     * Profiles are read when the dialog opens. The tapped index selects from that same list, so
     * names and profiles stay aligned even if the repository changes while the dialog is shown.
     */
    private fun showBabySwitcher() {
        val profiles = BabyRepository.all()
        if (profiles.isEmpty()) {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.home_baby_switch)
                .setMessage(R.string.home_baby_profile_empty)
                .setPositiveButton(android.R.string.ok, null)
                .show()
            return
        }
        val names = profiles.map { it.nickname }.toTypedArray()
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.home_baby_switch)
            .setItems(names) { _, which ->
                requireLogin {
                    switchBaby(profiles[which])
                }
            }
            .show()
    }
    /**
     * The switch runs in the view lifecycle scope, so it is cancelled if the view is destroyed
     * before performBabySwitch finishes.
     */
    private fun switchBaby(target: BabyProfile) {
        viewLifecycleOwner.lifecycleScope.launch {
            performBabySwitch(target)
        }
    }

    /** The home state follows BabyRepository.babies, so it redraws once the switch is saved. */
    private suspend fun performBabySwitch(target: BabyProfile) = BabyRepository.switchCurrent(target)
}
