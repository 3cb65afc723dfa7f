/*
 * Shows one care room (feed, sleep or medicine), chosen by an intent extra, with progress toward
 * that room's goal, a list of its records for today or for all time, and actions to add, edit or
 * delete records. `render()` rebuilds every dynamic view from the repositories. It runs on create,
 * on resume and after each change, so the activity itself holds only `room` and the history
 * toggle. In the medicine room it also fills an interval guard and a chip list of common
 * medicines. New medicine records go through a safety check that can warn before opening the
 * editor.
 */
package com.gallevia.babyschedule.ui.care

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.data.model.BabyRecord
import com.gallevia.babyschedule.data.model.RecordType
import com.gallevia.babyschedule.data.repository.CareHandoverRepository
import com.gallevia.babyschedule.data.repository.CareRecordHelper
import com.gallevia.babyschedule.data.repository.CareRoom
import com.gallevia.babyschedule.data.repository.CareRoomRepository
import com.gallevia.babyschedule.data.repository.CommonMedicineRepository
import com.gallevia.babyschedule.data.repository.RecordRepository
import com.gallevia.babyschedule.data.repository.RoutineHandoverEngine
import com.gallevia.babyschedule.net.api.AuthRequiredException
import com.gallevia.babyschedule.ui.base.AuthActivity
import com.gallevia.babyschedule.ui.record.RecordEditActivity
import com.gallevia.babyschedule.ui.widget.RecordTypePickerSheet
import com.gallevia.babyschedule.ui.widget.SectionHeaderView
import com.gallevia.babyschedule.ui.widget.SegmentedControlView
import com.gallevia.babyschedule.util.DateUtils
import com.gallevia.babyschedule.util.SystemBars

import kotlinx.coroutines.launch

class CareRoomActivity : AuthActivity() {

    /**
     * Set once in `onCreate` before the first `render()`; being lateinit, it must be assigned
     * before any method that reads it runs.
     */
    private lateinit var room: CareRoom
    /**
     * False means only records whose day key matches today are listed. True lists every record of
     * the room's types and switches row times to date-plus-time. It is not saved, so a recreated
     * activity starts on today again.
     */
    private var showingHistory = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        setContentView(R.layout.activity_care_room)

        // `valueOf` throws for an unknown name; `runCatching` turns that into null, so a missing
        // or unrecognised extra falls back to the FEED room.
        room = intent.getStringExtra(EXTRA_ROOM)
            ?.let { runCatching { CareRoom.valueOf(it) }.getOrNull() }
            ?: CareRoom.FEED

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        SystemBars.applySystemBarInsets(toolbar, true)
        toolbar.setNavigationOnClickListener { finish() }
        toolbar.title = roomTitle(room)

        // Sets the initial header; the toggle below repeats this so the title always matches
        // `showingHistory`.
        findViewById<SectionHeaderView>(R.id.header_today).setTitle(
            getString(if (showingHistory) R.string.care_room_history else R.string.care_room_today),
        )

        findViewById<View>(R.id.btn_edit_goal).setOnClickListener { editGoal() }
        findViewById<View>(R.id.btn_record_here).setOnClickListener { recordHere() }
        findViewById<View>(R.id.btn_history).setOnClickListener {
            showingHistory = !showingHistory
            findViewById<SectionHeaderView>(R.id.header_today).setTitle(
                getString(if (showingHistory) R.string.care_room_history else R.string.care_room_today),
            )
            render()
        }
        findViewById<View>(R.id.btn_finish_sleep).setOnClickListener {
            // With no open sleep draft the tap does nothing.
            val draftId = CareRoomRepository.openSleepDraftId() ?: return@setOnClickListener
            startActivity(RecordEditActivity.createIntent(this, RecordType.SLEEP, draftId))
        }

        findViewById<View>(R.id.btn_add_common_med).setOnClickListener { addCommonMed() }
        // The common-medicine section and interval selector exist only in the MEDICINE room,
        // matching `render()`, which fills them only there.
        if (room == CareRoom.MEDICINE) {
            findViewById<View>(R.id.ll_medicine_common).visibility = View.VISIBLE
            setupMedIntervalSelector()
        }

        // `onResume` follows `onCreate` and renders again, so a fresh launch renders twice; this
        // call makes sure the views are filled before then.
        render()
    }

    override fun onResume() {
        super.onResume()
        render()
    }

    private fun render() {
        // A room with no saved goal shows a target of 0.
        val goal = CareRoomRepository.loadGoals()[room]
        val target = goal?.minCount ?: 0
        val done = CareRoomRepository.todayCount(room)
        findViewById<TextView>(R.id.tv_room_goal).text =
            getString(R.string.care_room_progress, done, target)

        val draftBanner = findViewById<View>(R.id.banner_sleep_draft)
        // The banner appears only in the SLEEP room and only while an open sleep draft id exists.
        val hasDraft = room == CareRoom.SLEEP && CareRoomRepository.openSleepDraftId() != null
        draftBanner.visibility = if (hasDraft) View.VISIBLE else View.GONE

        val types = CareRoomRepository.typesFor(room)
        // Keeps records whose type belongs to this room. Unless history is on, it also requires
        // that the record's day key equals the current day key. The result is then sorted newest
        // first.
        val records = RecordRepository.all()
            .filter { record ->
                record.type in types &&
                    (showingHistory || DateUtils.dayKey(record.timestamp) == DateUtils.dayKey(System.currentTimeMillis()))
            }
            .sortedByDescending { it.timestamp }

        val list = findViewById<LinearLayout>(R.id.ll_today_records)
        // Cleared each time so repeated renders don't stack duplicate rows.
        list.removeAllViews()

        if (records.isEmpty()) {
            list.addView(TextView(this).apply {
                setBackgroundResource(R.drawable.bg_card)
                val pad = resources.getDimensionPixelSize(R.dimen.spacing_lg)
                setPadding(pad, pad, pad, pad)
                setTextAppearance(R.style.TextAppearance_BabySchedule_Caption)
                text = getString(R.string.care_room_empty)
            })
        } else {
            val inflater = LayoutInflater.from(this)
            // At most the 50 newest matching records get a row.
            records.take(50).forEach { record ->
                list.addView(rowFor(inflater, list, record))
            }
        }

        if (room == CareRoom.MEDICINE) {
            renderMedSafetyGuard()
            renderCommonMeds()
        }
    }

    private fun setupMedIntervalSelector() {
        val control = findViewById<SegmentedControlView>(R.id.segment_med_interval)
        control.setup(
            listOf(
                getString(R.string.med_guard_interval_4h),
                getString(R.string.med_guard_interval_6h),
                getString(R.string.med_guard_interval_8h),
            ),
        )
        // Segment index maps to hours via `MED_INTERVAL_OPTIONS` (0→4, 1→6, 2→8), with 6 for any
        // other index. The interval is stored under the medicine name from the current safety
        // status, or under the fallback name "常规用药" when there is no status.
        control.setOnSegmentSelected { index ->
            val hours = MED_INTERVAL_OPTIONS.getOrElse(index) { 6 }
            val status = RoutineHandoverEngine.evaluateMedicationSafety(
                RecordRepository.all(),
                CareHandoverRepository.allMedIntervals(),
            )
            val med = status?.medicineName ?: "常规用药"
            CareHandoverRepository.setMedSafeInterval(med, hours)
            renderMedSafetyGuard()
        }
    }

    private fun renderMedSafetyGuard() {
        val statusView = findViewById<TextView>(R.id.tv_med_guard_status)
        val control = findViewById<SegmentedControlView>(R.id.segment_med_interval)
        val status = RoutineHandoverEngine.evaluateMedicationSafety(
            RecordRepository.all(),
            CareHandoverRepository.allMedIntervals(),
        )
        // Uses the status's own interval when one exists, otherwise the stored interval for the
        // same fallback name used when saving.
        val hours = status?.safeIntervalHours
            ?: CareHandoverRepository.getMedSafeInterval("常规用药")
        // For example 8 hours gives index 2; an interval not among 4, 6 or 8 selects index 1, the
        // 6-hour segment.
        val selectedIndex = MED_INTERVAL_OPTIONS.indexOf(hours).takeIf { it >= 0 } ?: 1
        control.selectSegment(selectedIndex)

        // A null status means there is nothing to guard, so it shows the empty message and skips
        // the safe/cooldown styling.
        if (status == null) {
            statusView.text = getString(R.string.med_guard_empty)
            statusView.setBackgroundResource(R.drawable.bg_tag_brand_tint)
            statusView.setTextColor(ContextCompat.getColor(this, R.color.text_secondary))
            return
        }
        // While cooling down, the text shows the medicine, the remaining time formatted by the
        // engine and the interval, in warning colours.
        if (!status.isSafeNow) {
            statusView.text = getString(
                R.string.med_guard_cooldown,
                status.medicineName,
                RoutineHandoverEngine.formatDuration(status.remainingMinutes),
                status.safeIntervalHours,
            )
            statusView.setBackgroundResource(R.drawable.bg_backup_bar)
            statusView.setTextColor(ContextCompat.getColor(this, R.color.warning))
        } else {
            statusView.text = getString(R.string.med_guard_safe, status.medicineName, status.safeIntervalHours)
            statusView.setBackgroundResource(R.drawable.bg_tag_brand_tint)
            statusView.setTextColor(ContextCompat.getColor(this, R.color.success))
        }
    }

    /**
     * Builds one record row. Tapping the row or its edit button opens the editor; the delete
     * button asks for confirmation behind a login check.
     */
    private fun rowFor(
        inflater: LayoutInflater,
        parent: LinearLayout,
        rec: BabyRecord,
    ): View {
        val row = inflater.inflate(R.layout.item_care_room_record, parent, false)
        val typeLabel = getString(rec.type.labelRes)
        val timeText = if (showingHistory) {
            DateUtils.dateTimeText(rec.timestamp)
        } else {
            DateUtils.timeText(rec.timestamp)
        }

        val timeView = row.findViewById<TextView>(R.id.tv_room_row_time)
        val accent = ContextCompat.getColor(this, rec.type.colorRes)
        val tintAccent = ContextCompat.getColor(this, rec.type.tintRes)
        timeView.text = timeText
        timeView.setTextColor(accent)
        // `mutate()` gives this row its own drawable state, so tinting it doesn't recolour other
        // rows sharing the same background resource.
        timeView.background?.mutate()?.setTint(tintAccent)

        row.findViewById<TextView>(R.id.tv_room_row_type).text = rec.displayTitle(typeLabel)

        // The caregiver comes from the record's tags; when none is found the view is hidden rather
        // than left with old text.
        val caregiver = CareRecordHelper.extractCaregiver(rec.tags)
        val caregiverView = row.findViewById<TextView>(R.id.tv_room_row_caregiver)
        if (caregiver != null) {
            caregiverView.visibility = View.VISIBLE
            caregiverView.text = caregiver
        } else {
            caregiverView.visibility = View.GONE
        }

        val metricsSummary = CareRecordHelper.formatMetricsSummary(rec)
        // Joins the non-blank metrics summary and the trimmed content with " · ". For example,
        // metrics "120ml" and content " fine " give "120ml · fine". If both are blank, the
        // no-metrics string is shown.
        val summary = buildList {
            if (metricsSummary.isNotBlank()) add(metricsSummary)
            if (rec.content.isNotBlank()) add(rec.content.trim())
        }.joinToString(" · ").ifBlank { getString(R.string.care_room_no_metrics) }
        row.findViewById<TextView>(R.id.tv_room_row_summary).text = summary

        // One local function shared by the row click and the edit button, so both open the same
        // record id and type.
        fun openEdit() {
            startActivity(RecordEditActivity.createIntent(this, rec.type, rec.id))
        }
        row.setOnClickListener { openEdit() }
        row.findViewById<View>(R.id.btn_room_row_edit).setOnClickListener { openEdit() }
        row.findViewById<View>(R.id.btn_room_row_delete).setOnClickListener {
            // Deletion is wrapped in `requireLogin`, unlike editing.
            requireLogin { confirmDelete(rec) }
        }

        return row
    }

    /**
     * Confirms, then deletes. On success it shows a toast and re-renders. On an auth-required
     * failure it passes `onAuthRequired` a callback that reopens this same dialog; any other
     * failure only shows a toast.
     */
    private fun confirmDelete(rec: BabyRecord) {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.record_delete_confirm_title)
            .setMessage(getString(R.string.record_delete_confirm_message, getString(rec.type.labelRes)))
            .setPositiveButton(R.string.common_delete) { _, _ ->
                lifecycleScope.launch {
                    // Runs in `lifecycleScope`, so the delete coroutine is cancelled if the
                    // activity is destroyed first.
                    RecordRepository.delete(rec.id)
                        .onSuccess {
                            Toast.makeText(this@CareRoomActivity, R.string.record_deleted, Toast.LENGTH_SHORT).show()
                            render()
                        }
                        .onFailure { error ->
                            if (AuthRequiredException.isAuthRequired(error)) {
                                onAuthRequired { confirmDelete(rec) }
                            } else {
                                Toast.makeText(this@CareRoomActivity, R.string.record_delete_failed, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    /**
     * Rebuilt from scratch on every render. Each chip's close icon confirms removal, and tapping a
     * chip starts a medicine record prefilled with that name.
     */
    private fun renderCommonMeds() {
        val group = findViewById<ChipGroup>(R.id.chip_common_meds)
        group.removeAllViews()
        val meds = CommonMedicineRepository.all()
        for (med in meds) {
            val chip = Chip(this).apply {
                text = med
                isCloseIconVisible = true
                setOnCloseIconClickListener {
                    MaterialAlertDialogBuilder(this@CareRoomActivity)
                        .setMessage(getString(R.string.care_remove_med_confirm, med))
                        .setPositiveButton(R.string.common_delete) { _, _ ->
                            CommonMedicineRepository.remove(med)
                            // A full `render()` after removal also rebuilds this chip group
                            // without the removed name.
                            render()
                        }
                        .setNegativeButton(R.string.common_cancel, null)
                        .show()
                }
                setOnClickListener {
                    launchMedicineWithSafetyGuard(prefillMed = med)
                }
            }
            group.addView(chip)
        }
    }

    /**
     * In the SLEEP room an open draft takes priority: the user is told and sent to finish it
     * instead of starting a new record. Otherwise a room with one type opens the editor directly
     * and a room with several shows a picker.
     */
    private fun recordHere() {
        if (room == CareRoom.SLEEP) {
            val openId = CareRoomRepository.openSleepDraftId()
            if (openId != null) {
                Toast.makeText(this, R.string.care_sleep_open_draft, Toast.LENGTH_SHORT).show()
                startActivity(RecordEditActivity.createIntent(this, RecordType.SLEEP, openId))
                return
            }
        }
        // Converted to a list because `RecordTypePickerSheet.show` is given the types in this
        // form.
        val types = CareRoomRepository.typesFor(room).toList()
        if (types.size == 1) {
            startActivity(RecordEditActivity.createIntent(this, types.first()))
            return
        }
        RecordTypePickerSheet.show(
            supportFragmentManager,
            types,
        ) { type ->
            handlePickedRecordType(type)
        }
    }

    /**
     * Checks the picked type against the room's types again. MEDICINE is routed through the safety
     * guard, and other types open the editor directly.
     */
    private fun handlePickedRecordType(type: RecordType) {
        if (type !in CareRoomRepository.typesFor(room)) {
            Toast.makeText(this, R.string.care_type_not_in_room, Toast.LENGTH_SHORT).show()
        } else if (type == RecordType.MEDICINE) {
            launchMedicineWithSafetyGuard(prefillMed = null)
        } else {
            startActivity(RecordEditActivity.createIntent(this, type))
        }
    }

    /**
     * Builds the editor intent first so the warning dialog and the direct path launch the same
     * intent. A null or blank prefill is not added as an extra.
     */
    private fun launchMedicineWithSafetyGuard(prefillMed: String?) {
        val intent = RecordEditActivity.createIntent(this, RecordType.MEDICINE)
        if (!prefillMed.isNullOrBlank()) {
            intent.putExtra(EXTRA_PREFILL_MED, prefillMed)
        }
        val status = RoutineHandoverEngine.evaluateMedicationSafety(
            RecordRepository.all(),
            CareHandoverRepository.allMedIntervals(),
        )
        // Warns only when the status says it is not safe yet and the prefill is blank or names the
        // same medicine. For example, if "A" is cooling down and the chip "B" is tapped, the
        // editor opens with no warning.
        if (status != null && !status.isSafeNow &&
            (prefillMed.isNullOrBlank() || prefillMed == status.medicineName)
        ) {
            // The dialog still lets the user continue, which launches the editor anyway; cancel
            // does nothing.
            MaterialAlertDialogBuilder(this)
                .setTitle(R.string.med_guard_dialog_title)
                .setMessage(
                    getString(
                        R.string.med_guard_dialog_message,
                        status.medicineName,
                        status.safeIntervalHours,
                        RoutineHandoverEngine.formatDuration(status.remainingMinutes),
                    ),
                )
                .setPositiveButton(R.string.med_guard_continue) { _, _ ->
                    startActivity(intent)
                }
                .setNegativeButton(R.string.common_cancel, null)
                .show()
            return
        }
        startActivity(intent)
    }

    /**
     * Prefills the current goal, or leaves the field empty when the room has none.
     */
    private fun editGoal() {
        val edit = EditText(this).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            setText(CareRoomRepository.loadGoals()[room]?.minCount?.toString().orEmpty())
        }
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.care_edit_goal)
            .setView(edit)
            .setPositiveButton(R.string.common_save) { _, _ ->
                val value = edit.text?.toString()?.toIntOrNull() ?: 0
                CareRoomRepository.saveGoal(room, value)
                render()
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun addCommonMed() {
        val edit = EditText(this).apply { inputType = InputType.TYPE_CLASS_TEXT }
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.care_add_common_med)
            .setView(edit)
            .setPositiveButton(R.string.common_save) { _, _ ->
                val name = edit.text?.toString().orEmpty()
                // `add` returns false for a name the repository rejects, and that shows a toast;
                // the screen re-renders either way.
                if (!CommonMedicineRepository.add(name)) {
                    Toast.makeText(this, R.string.care_med_invalid, Toast.LENGTH_SHORT).show()
                }
                render()
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun roomTitle(r: CareRoom): String = when (r) {
        CareRoom.FEED -> getString(R.string.care_room_feed)
        CareRoom.SLEEP -> getString(R.string.care_room_sleep)
        CareRoom.MEDICINE -> getString(R.string.care_room_medicine)
    }

    companion object {
        /**
         * Holds `CareRoom.name`, which `onCreate` reads back with `valueOf`.
         */
        private const val EXTRA_ROOM = "care_room"
        /**
         * Public, unlike `EXTRA_ROOM`, so code outside this class can name the prefill key.
         */
        const val EXTRA_PREFILL_MED = "prefill_medicine"
        /**
         * Order must match the three segment labels in `setupMedIntervalSelector`, since the
         * segment index is used as a position in this list.
         */
        private val MED_INTERVAL_OPTIONS = listOf(4, 6, 8)

        /**
         * The room is passed as its enum name, the form `onCreate` expects.
         */
        fun intent(context: Context, room: CareRoom): Intent {
            return Intent(context, CareRoomActivity::class.java).putExtra(EXTRA_ROOM, room.name)
        }
    }
}
