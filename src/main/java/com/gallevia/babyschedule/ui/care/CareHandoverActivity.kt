/*
 * Lets one caregiver hand the baby to another. Two chip groups choose the roles,
 * RoutineHandoverEngine supplies a summary of feeding, sleep and medicine, and submitting saves a
 * slip with the typed note. render rebuilds the screen from the repositories after every change:
 * the summary from a fresh draft, the checklist of the first slip allSlips returns, and one
 * history row per slip. A slip is saved locally first. A sync then runs in the background, and a
 * successful sync redraws the screen.
 */
package com.gallevia.babyschedule.ui.care

import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.data.model.CareHandoverSlip
import com.gallevia.babyschedule.data.model.CaregiverRole
import com.gallevia.babyschedule.data.model.HandoverSyncState
import com.gallevia.babyschedule.data.repository.CareHandoverRepository
import com.gallevia.babyschedule.data.repository.RecordRepository
import com.gallevia.babyschedule.data.repository.RoutineHandoverEngine
import com.gallevia.babyschedule.databinding.ActivityCareHandoverBinding
import com.gallevia.babyschedule.util.DateUtils
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import kotlinx.coroutines.launch

/**
 * Hands the baby over between caregivers: the last 24 hours summed up by RoutineHandoverEngine,
 * a slip saved with a note, its checklist, and the history where the receiver acknowledges a slip.
 */
class CareHandoverActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCareHandoverBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCareHandoverBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvTitle.setText(R.string.handover_title)
        binding.ivBack.setOnClickListener { finish() }
        binding.headerSummary.setTitle(getString(R.string.handover_summary_section))
        binding.headerChecklist.setTitle(getString(R.string.handover_checklist_section))
        binding.headerHistory.setTitle(getString(R.string.handover_history_section))
        binding.tvDisclaimer.setText(R.string.care_disclaimer)
        binding.fieldHandoverNote.setFieldLabel(getString(R.string.handover_note_label))
        binding.fieldHandoverNote.editText.hint = getString(R.string.handover_note_hint)
        fillRoles(binding.chipGroupFromRole, CaregiverRole.MOM)
        fillRoles(binding.chipGroupToRole, CaregiverRole.DAD)
        binding.btnSubmitHandover.setText(R.string.handover_submit_sync)
        binding.btnSubmitHandover.setOnClickListener { submit() }
        render()
    }

    private fun fillRoles(group: ChipGroup, initial: CaregiverRole) {
        // With single selection a group holds at most one checked chip. checkedRole falls back to
        // MOM when none is checked.
        group.isSingleSelection = true
        CaregiverRole.values().forEach { role ->
            group.addView(Chip(this).apply {
                // ChipGroup reports the checked chip by id, and checkedRole looks it up with
                // findViewById, so each chip gets a distinct id.
                id = android.view.View.generateViewId()
                text = role.label
                // The role is stored in the tag so checkedRole can read it back without matching
                // labels.
                tag = role
                isCheckable = true
                isChecked = role == initial
            })
        }
    }

    /**
     * With nothing checked, checkedChipId is View.NO_ID, the lookup returns null and the role
     * becomes MOM.
     */
    private fun checkedRole(group: ChipGroup): CaregiverRole =
        group.findViewById<Chip>(group.checkedChipId)?.tag as? CaregiverRole ?: CaregiverRole.MOM

    /**
     * Recomputed from all records and medicine intervals on every call, so the summary and the
     * submitted slip reflect the data at that moment.
     */
    private fun draft(): CareHandoverSlip = RoutineHandoverEngine.buildHandoverDraft(
        checkedRole(binding.chipGroupFromRole),
        checkedRole(binding.chipGroupToRole),
        RecordRepository.all(),
        CareHandoverRepository.allMedIntervals(),
    )

    private fun submit() {
        val slip = draft()
        // A handover to the same role is refused with a hint before anything is saved.
        if (slip.fromRole == slip.toRole) {
            Toast.makeText(this, R.string.handover_same_role_hint, Toast.LENGTH_SHORT).show()
            return
        }
        val submitted = slip.copy(customNote = binding.fieldHandoverNote.getFieldValue())
        // The slip is stored and drawn before the sync starts, so it shows in history even if the
        // sync later fails.
        CareHandoverRepository.saveSlip(submitted)
        binding.fieldHandoverNote.setFieldValue("")
        render()
        // Launched in lifecycleScope, so the render after a successful sync runs only while the
        // activity's scope is alive.
        lifecycleScope.launch { CareHandoverRepository.syncSlip(submitted).onSuccess { render() } }
    }

    private fun render() {
        val preview = draft()
        binding.tvSummaryFeed.text = getString(R.string.handover_summary_feed, preview.lastFeedSummary)
        binding.tvSummarySleep.text = getString(R.string.handover_summary_sleep, preview.lastSleepSummary)
        binding.tvSummaryMed.text = getString(R.string.handover_summary_med, preview.medSafetySummary)
        val slips = CareHandoverRepository.allSlips()
        // Cleared before refilling because render runs after every save, sync and acknowledgement
        // and would otherwise stack duplicate rows.
        binding.llChecklist.removeAllViews()
        slips.firstOrNull()?.let { latest ->
            latest.checklist.forEach { item ->
                binding.llChecklist.addView(CheckBox(this).apply {
                    text = item.label
                    isChecked = item.checked
                    // A tap stores the toggle but does not re-render, because the box already
                    // shows its new state.
                    setOnClickListener { CareHandoverRepository.toggleChecklistItem(latest.id, item.id) }
                })
            }
        }
        binding.tvHistoryEmpty.isVisible = slips.isEmpty()
        binding.tvHistoryEmpty.setText(R.string.handover_history_empty)
        binding.llHandoverHistory.removeAllViews()
        slips.forEach { binding.llHandoverHistory.addView(historyRow(it)) }
    }

    private fun historyRow(slip: CareHandoverSlip): LinearLayout = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundResource(R.drawable.bg_card)
        val pad = resources.getDimensionPixelSize(R.dimen.spacing_md)
        setPadding(pad, pad, pad, pad)
        val status = if (slip.acked) {
            getString(R.string.handover_status_acked, slip.fromRole.label, slip.toRole.label)
        } else {
            getString(R.string.handover_status_pending, slip.fromRole.label, slip.toRole.label)
        }
        val sync = if (slip.syncState == HandoverSyncState.SYNCED) {
            getString(R.string.handover_sync_receipt, slip.syncReceiptId)
        } else {
            getString(R.string.handover_sync_pending)
        }
        addView(TextView(context).apply {
            // The first line holds the date and the status, the second the sync line, and a third
            // the note only when the note is not empty. A synced slip without a note therefore
            // shows two lines.
            text = "${DateUtils.dateTimeText(slip.createdAt)}  $status\n$sync${if (slip.customNote.isNotEmpty()) "\n" + slip.customNote else ""}"
            setTextAppearance(R.style.TextAppearance_BabySchedule_Body)
        })
        // Only unacknowledged slips get the acknowledge action. A tap stores the acknowledgement
        // and re-renders, so the row loses the action.
        if (!slip.acked) {
            addView(TextView(context).apply {
                setText(R.string.handover_ack_button)
                setTextColor(getColor(R.color.brand_primary))
                setPadding(0, pad / 2, 0, 0)
                setOnClickListener {
                    CareHandoverRepository.acknowledgeSlip(slip.id)
                    Toast.makeText(context, R.string.handover_acked_toast, Toast.LENGTH_SHORT).show()
                    render()
                }
            })
        }
    }
}
