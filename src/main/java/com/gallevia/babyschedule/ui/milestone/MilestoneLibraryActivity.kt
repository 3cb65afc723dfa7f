/*
 * A milestone library screen that draws everything into one LinearLayout; render clears it and
 * rebuilds it from scratch. render runs at start, when the segment changes, and after every add,
 * edit or delete. showingAchieved picks the view. The preset view lists each age group with the
 * presets whose titles are not yet achieved. The achieved view lists MilestoneRepository.all()
 * with edit and delete buttons. Both views build their rows through row() and caption().
 */
package com.gallevia.babyschedule.ui.milestone

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.data.model.Milestone
import com.gallevia.babyschedule.data.repository.BabyRepository
import com.gallevia.babyschedule.data.repository.MilestoneRepository
import com.gallevia.babyschedule.ui.widget.FieldInputView
import com.gallevia.babyschedule.ui.widget.SegmentedControlView
import com.gallevia.babyschedule.util.DateUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Calendar
import java.util.UUID

/**
 * The milestone library: preset milestones by age group to mark as achieved, and the achieved
 * ones, which the growth tab's timeline shows, to edit or delete.
 */
class MilestoneLibraryActivity : AppCompatActivity() {

    private lateinit var list: LinearLayout
    /**
     * False means the preset segment, matching selectSegment(0) in onCreate.
     */
    private var showingAchieved = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_milestone_library)
        findViewById<TextView>(R.id.tv_title).setText(R.string.milestone_lib_title)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        list = findViewById(R.id.ll_content)
        findViewById<SegmentedControlView>(R.id.segment_tab).apply {
            setup(listOf(getString(R.string.milestone_lib_tab_preset), getString(R.string.milestone_lib_tab_achieved)))
            selectSegment(0)
            setOnSegmentSelected { index ->
                showingAchieved = index == 1
                render()
            }
        }
        render()
    }

    private fun render() {
        list.removeAllViews()
        val achieved = MilestoneRepository.all()
        if (showingAchieved) {
            // With no milestones, only the empty caption is shown; the loop below adds nothing.
            if (achieved.isEmpty()) list.addView(caption(getString(R.string.milestone_lib_empty)))
            achieved.forEach { milestone ->
                list.addView(row(milestone.title, getString(R.string.milestone_lib_achieved_desc, DateUtils.dateText(milestone.timestamp), milestone.ageText),
                    getString(R.string.milestone_lib_edit), { edit(milestone) }, getString(R.string.milestone_lib_delete)) {
                    // Deletion has no confirmation step; the list is redrawn right away.
                    MilestoneRepository.delete(milestone.id)
                    toast(R.string.milestone_lib_deleted)
                    render()
                })
            }
            return
        }
        // Presets are hidden by exact title match. Achieving a preset removes it from the preset
        // view, and deleting or renaming that milestone brings it back.
        val titles = achieved.map { it.title }.toSet()
        PRESETS.forEach { (groupRes, presets) ->
            list.addView(caption(getString(groupRes)))
            // A group whose presets are all achieved still shows its caption, with no rows under
            // it.
            presets.filter { it !in titles }.forEach { title ->
                list.addView(row(title, getString(R.string.milestone_lib_preset_desc), getString(R.string.milestone_lib_achieve), { achieve(title) }, null, null))
            }
        }
    }

    private fun achieve(title: String) {
        val now = System.currentTimeMillis()
        val baby = BabyRepository.current()
        MilestoneRepository.add(
            Milestone(UUID.randomUUID().toString(), title, now, baby?.let { DateUtils.ageText(it.birthTimeMs, now) }.orEmpty(), baby?.id.orEmpty())
        )
        toast(R.string.milestone_lib_achieved_toast)
        render()
    }

    private fun edit(milestone: Milestone) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_edit_milestone, null)
        // The date picker callback and the save button both capture this var, so a picked date is
        // what gets saved.
        var timestamp = milestone.timestamp
        val titleField = view.findViewById<FieldInputView>(R.id.field_note).apply {
            setFieldLabel(getString(R.string.milestone_lib_field_title))
            setFieldValue(milestone.title)
        }
        val dateField = view.findViewById<FieldInputView>(R.id.field_date).apply {
            setFieldLabel(getString(R.string.milestone_lib_field_date))
            // The date field is read-only and can only be changed through the picker below.
            setReadOnly(true)
            setFieldValue(DateUtils.dateText(timestamp))
        }
        dateField.setOnReadOnlyClick {
            // The picker opens on the milestone's current date.
            val cal = Calendar.getInstance().apply { timeInMillis = timestamp }
            DatePickerDialog(this, { _, y, m, d ->
                timestamp = Calendar.getInstance().apply { clear(); set(y, m, d) }.timeInMillis
                dateField.setFieldValue(DateUtils.dateText(timestamp))
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
        }
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.milestone_lib_edit_title)
            .setView(view)
            .setPositiveButton(R.string.common_save) { _, _ ->
                val title = titleField.getFieldValue()
                // An empty title only shows a toast; the dialog still closes, as positive buttons
                // do, and nothing is saved.
                if (title.isEmpty()) return@setPositiveButton toast(R.string.milestone_lib_edit_empty)
                // The age text is recomputed from the current baby's birth at the new timestamp.
                // With no current baby, the old text is kept.
                val birth = BabyRepository.current()?.birthTimeMs
                MilestoneRepository.update(
                    milestone.copy(title = title, timestamp = timestamp, ageText = birth?.let { DateUtils.ageText(it, timestamp) } ?: milestone.ageText)
                )
                toast(R.string.milestone_lib_updated)
                render()
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    /**
     * Every row gets a main button. A null secondary hides the second button; its click then does
     * nothing because onSecondary is null too.
     */
    private fun row(title: String, desc: String, action: String, onAction: () -> Unit, secondary: String?, onSecondary: (() -> Unit)?): View {
        // The row is inflated against list without attaching, so the row layout's params apply;
        // the caller adds it.
        val row = LayoutInflater.from(this).inflate(R.layout.item_milestone_row, list, false)
        row.findViewById<TextView>(R.id.tv_title).text = title
        row.findViewById<TextView>(R.id.tv_subtitle).text = desc
        row.findViewById<TextView>(R.id.btn_action).apply {
            text = action
            setOnClickListener { onAction() }
        }
        row.findViewById<TextView>(R.id.btn_action_secondary).apply {
            isVisible = secondary != null
            text = secondary
            setOnClickListener { onSecondary?.invoke() }
        }
        return row
    }

    /**
     * Group headings and the empty message use this. The top padding is twice the bottom, e.g.
     * 16px above and 8px below if spacing_sm is 8px.
     */
    private fun caption(text: String) = TextView(this).apply {
        this.text = text
        setTextAppearance(R.style.TextAppearance_BabySchedule_BlockTitle)
        val pad = resources.getDimensionPixelSize(R.dimen.spacing_sm)
        setPadding(0, pad * 2, 0, pad)
    }

    private fun toast(textRes: Int) {
        Toast.makeText(this, textRes, Toast.LENGTH_SHORT).show()
    }

    private companion object {
        /**
         * Each pair is a group's caption resource and its preset titles, shown in this order. The
         * titles double as the keys matched against achieved titles.
         */
        val PRESETS = listOf(
            R.string.milestone_lib_group_0_3 to listOf("第一次抬头", "第一次笑出声"),
            R.string.milestone_lib_group_4_6 to listOf("第一次翻身", "第一次吃辅食"),
            R.string.milestone_lib_group_7_9 to listOf("会独坐", "会爬"),
            R.string.milestone_lib_group_10_12 to listOf("扶站", "叫爸爸妈妈"),
            R.string.milestone_lib_group_13_18 to listOf("独立行走", "会用勺子"),
            R.string.milestone_lib_group_19_plus to listOf("会跑", "说短句"),
        )
    }
}
