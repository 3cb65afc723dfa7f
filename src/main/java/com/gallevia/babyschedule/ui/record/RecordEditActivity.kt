/*
 * Creates or edits one care record of a single RecordType. onCreate reads the type and optional
 * record id, asks RecordEditViewModel to load, builds the type-specific fields, common inputs,
 * chips and media strip, then starts collecting state. Caregiver, tags, mood, timestamp and media
 * reach the view model as the user changes them. Title, content, location and numeric metrics are
 * read from the views only when saving. render copies state back into the views, using
 * isSyncingChips and the one-shot flags drawerInitialized and fieldsRestored to avoid feedback
 * loops and repeated overwrites. Save, delete and upload run in lifecycleScope and retry through
 * onAuthRequired when auth is required.
 */
package com.gallevia.babyschedule.ui.record

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.data.model.RecordType
import com.gallevia.babyschedule.data.remote.ImageUploader
import com.gallevia.babyschedule.data.repository.BabyRepository
import com.gallevia.babyschedule.data.repository.CareRecordHelper
import com.gallevia.babyschedule.data.repository.SettingsRepository
import com.gallevia.babyschedule.net.api.AuthRequiredException
import com.gallevia.babyschedule.ui.adapter.RecordMediaAdapter
import com.gallevia.babyschedule.ui.base.AuthActivity
import com.gallevia.babyschedule.ui.care.CareRoomActivity
import com.gallevia.babyschedule.ui.widget.FieldInputView
import com.gallevia.babyschedule.ui.widget.MoodSelectorView
import com.gallevia.babyschedule.util.DateUtils
import com.gallevia.babyschedule.util.SystemBars
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * 记录编辑页：
 * 1. 顶栏：返回、标题随类型、编辑态显示删除；
 * 2. 内容区：类型字段 → 基础字段 → 媒体附图 → 「扩展信息」折叠抽屉；
 * 3. 底栏：保存。
 */
class RecordEditActivity : AuthActivity() {

    companion object {
        const val EXTRA_TYPE = "extra_record_type"
        const val EXTRA_RECORD_ID = "extra_record_id"
        /**
         * Minimum visible line count passed to setMultiline for the content field.
         */
        private const val CONTENT_MIN_LINES = 4
        private const val MAX_MEDIA_COUNT = 9

        /**
         * The type travels as its enum name so onCreate can rebuild it with valueOf. The record id
         * is added only when non-null, and its presence is what makes onCreate treat the screen as
         * edit rather than add.
         */
        fun createIntent(context: Context, type: RecordType, recordId: String? = null): Intent =
            Intent(context, RecordEditActivity::class.java).apply {
                putExtra(EXTRA_TYPE, type.name)
                recordId?.let { putExtra(EXTRA_RECORD_ID, it) }
            }
    }

    private val viewModel: RecordEditViewModel by viewModels()
    private lateinit var type: RecordType
    private lateinit var fieldBuilder: RecordTypeFieldBuilder
    /**
     * Result of fieldBuilder.build. Its numberInputs map is keyed by field names such as
     * "startTime", "endTime" and "duration", which the sleep quick bar looks up. The same object
     * supplies toMetrics at save and restoreNumbers when an edited record arrives.
     */
    private lateinit var fields: RecordTypeFieldBuilder.Fields

    private lateinit var titleField: FieldInputView
    private lateinit var contentField: FieldInputView
    private lateinit var locationField: FieldInputView
    private lateinit var timeField: FieldInputView
    private lateinit var tagGroup: ChipGroup
    private lateinit var caregiverGroup: ChipGroup
    private lateinit var mediaAdapter: RecordMediaAdapter
    private lateinit var extraContent: View
    private lateinit var extraTitleView: TextView
    private lateinit var extraChevron: ImageView

    /** 防止程序化同步 ChipGroup 时触发回写循环。 */
    private var isSyncingChips = false
    /**
     * One-shot guard. Only the first emitted state that carries a non-null record restores numbers
     * and options, so later emissions cannot overwrite values the user has since typed.
     */
    private var fieldsRestored = false

    /**
     * Registered as a property initializer so registration happens before the activity starts. A
     * cancelled pick delivers null and is ignored.
     */
    private val mediaPicker = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri == null) return@registerForActivityResult
        uploadMedia(uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(SystemBars) { enableEdgeToEdge() }
        setContentView(R.layout.activity_record_edit)
        with(SystemBars) {
            findViewById<View>(R.id.top_bar).applySystemBarInsets(true, false, true)
            findViewById<View>(R.id.bottom_bar).applySystemBarInsets(false, true, true)
        }

        // A missing extra falls back to DIARY. A name that matches no constant makes valueOf
        // throw.
        type = RecordType.valueOf(intent.getStringExtra(EXTRA_TYPE) ?: RecordType.DIARY.name)
        fieldBuilder = RecordTypeFieldBuilder(this)

        val recordId = intent.getStringExtra(EXTRA_RECORD_ID)
        val prefillMedicine = intent.getStringExtra(CareRoomActivity.EXTRA_PREFILL_MED).orEmpty()
        // The prefill_medicine extra is forwarded only for a new record. In edit mode an empty
        // string is passed instead.
        viewModel.load(recordId, type, if (recordId == null) prefillMedicine else "")

        // This order matters. setupTypeFields creates fields, and setupCommonFields creates the
        // lateinit views and mediaAdapter, before observeState lets render touch any of them.
        setupTitle(recordId != null)
        setupTypeFields()
        setupCommonFields()
        setupActions()
        observeState()
    }

    private fun setupTitle(isEdit: Boolean) {
        val typeLabel = getString(type.labelRes)
        findViewById<TextView>(R.id.tv_title).text = getString(
            if (isEdit) R.string.record_edit_title_edit else R.string.record_edit_title_add, typeLabel
        )
        // The delete icon exists only in edit mode, so confirmDelete is reachable only when a
        // record id was given.
        findViewById<View>(R.id.iv_delete).visibility = if (isEdit) View.VISIBLE else View.GONE
    }

    // ───────────────────────────── 类型字段区 ─────────────────────────────

    /** 各类型专属字段区 = 字段构建器 + 类型化快捷输入。 */
    private fun setupTypeFields() {
        val container = findViewById<LinearLayout>(R.id.ll_type_fields)
        fields = fieldBuilder.build(type, container)
        val metricsCard = findViewById<View>(R.id.card_metrics)
        // The metrics card is hidden only for DIARY and shown for every other type.
        if (type == RecordType.DIARY) metricsCard.visibility = View.GONE else metricsCard.visibility = View.VISIBLE

        setupSleepQuickBar()
    }

    /** 睡眠类型的快捷按钮栏；其他类型隐藏。 */
    private fun setupSleepQuickBar() {
        val bar = findViewById<View>(R.id.ll_sleep_quick_bar)
        if (type != RecordType.SLEEP) {
            bar.visibility = View.GONE
            return
        }
        bar.visibility = View.VISIBLE
        val hint = findViewById<TextView>(R.id.tv_sleep_quick_hint)

        // 「刚入睡」：以当前时间作为入睡起点，结束/时长清空待醒来回填。
        findViewById<View>(R.id.btn_sleep_just_started).setOnClickListener {
            val now = System.currentTimeMillis()
            viewModel.setTimestamp(now)
            // The float from toHhMmFloat is truncated with toInt and written as the start. End and
            // duration are cleared so that the wake-up button can fill them later.
            fields.numberInputs["startTime"]?.setText(CareRecordHelper.toHhMmFloat(now).toInt().toString())
            fields.numberInputs["endTime"]?.setText("")
            fields.numberInputs["duration"]?.setText("")
            hint.setText(R.string.sleep_quick_started_hint)
            hint.visibility = View.VISIBLE
        }

        // 「刚醒来」：以当前时间作醒来点，自动折算入睡时长填入「时长」。
        findViewById<View>(R.id.btn_sleep_just_woke).setOnClickListener {
            val now = System.currentTimeMillis()
            val startEt = fields.numberInputs["startTime"]
            val endEt = fields.numberInputs["endTime"]
            val durationEt = fields.numberInputs["duration"]
            // Start is taken from the startTime input if it parses as a float. Otherwise it comes
            // from the state timestamp, and that value is also written back into the input.
            val startHm = startEt?.text?.toString()?.trim()?.toFloatOrNull()
                ?: CareRecordHelper.toHhMmFloat(viewModel.state.value.timestamp).also {
                    startEt?.setText(it.toInt().toString())
                }
            val endHm = CareRecordHelper.toHhMmFloat(now)
            endEt?.setText(endHm.toInt().toString())
            // If computeSleepDurationMinutes returns null, the fallback is whole minutes since the
            // state timestamp, floored at 1. For example, 150 s elapsed gives 150000 / 60000 = 2,
            // while 30 s elapsed gives 0, which is clamped to 1.
            val minutes = CareRecordHelper.computeSleepDurationMinutes(startHm, endHm)
                ?: maxOf(((now - viewModel.state.value.timestamp) / 60_000L).toInt(), 1)
            durationEt?.setText(minutes.toString())
            hint.text = getString(R.string.sleep_quick_woke_hint, minutes)
            hint.visibility = View.VISIBLE
        }
    }

    // ───────────────────────────── 基础字段 ─────────────────────────────

    private fun setupCommonFields() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // Deleting requires login first; confirmDelete runs only after requireLogin lets it
        // through.
        findViewById<View>(R.id.iv_delete).setOnClickListener {
            requireLogin { confirmDelete() }
        }

        // 时间：点击打开日期+时间选择器。
        timeField = findViewById<FieldInputView>(R.id.field_time).apply {
            setFieldLabel(getString(R.string.record_field_time))
            setReadOnly(true)
            // The field is read-only, so the time can only change through the date-then-time
            // picker, which writes straight to the view model.
            setOnReadOnlyClick { showDateTimePicker() }
        }

        // 责任人：互斥单选。
        caregiverGroup = findViewById(R.id.chip_group_caregiver)
        // One checkable chip per caregiver role. The role text itself is what render compares with
        // state.caregiver.
        CareRecordHelper.CAREGIVER_ROLES.forEach { role ->
            val chip = Chip(this).apply {
                text = role
                isCheckable = true
                // 与标签 Chip 共用边框选中态样式（chip_stroke/bg_selector）。
                setChipBackgroundColorResource(R.color.chip_bg_selector)
                setChipStrokeColorResource(R.color.chip_stroke_selector)
                // A stroke width equal to the display density draws a 1dp border.
                chipStrokeWidth = resources.displayMetrics.density
                setTextColor(ContextCompat.getColorStateList(context, R.color.chip_text_selector))
                isCheckedIconVisible = false
            }
            caregiverGroup.addView(chip)
            // Checking a chip sends its role and unchecking sends null. Both are ignored while
            // render is programmatically syncing the chips.
            chip.setOnCheckedChangeListener { _, isChecked ->
                if (!isSyncingChips) viewModel.setCaregiver(if (isChecked) role else null)
            }
        }

        titleField = findViewById<FieldInputView>(R.id.field_title).apply {
            setFieldLabel(
                if (type == RecordType.MEDICINE) getString(R.string.medicine_field_name)
                else getString(R.string.record_field_title)
            )
        }
        contentField = findViewById<FieldInputView>(R.id.field_content).apply {
            setFieldLabel(getString(R.string.record_field_content))
            setMultiline(true, CONTENT_MIN_LINES)
        }
        locationField = findViewById<FieldInputView>(R.id.field_location).apply {
            setFieldLabel(null)
            editText.hint = getString(R.string.record_field_location)
        }
        findViewById<MoodSelectorView>(R.id.mood_selector).setOnMoodSelected { mood ->
            viewModel.setMood(mood)
        }

        // 标签 Chip 组（多选）。
        // 剔除责任人角色（由 caregiverGroup 单选），避免一个角色既当责任人又当标签。
        tagGroup = findViewById(R.id.chip_group_tags)
        // Tags come from SettingsRepository with caregiver role names removed. A tag's text is
        // both the value sent to setTagSelected and the key render checks in state.tags.
        SettingsRepository.allTags()
            .filterNot { it in CareRecordHelper.CAREGIVER_ROLES }
            .forEach { tag ->
                val chip = Chip(this).apply {
                    text = tag
                    isCheckable = true
                    setChipBackgroundColorResource(R.color.chip_bg_selector)
                    setChipStrokeColorResource(R.color.chip_stroke_selector)
                    chipStrokeWidth = resources.displayMetrics.density
                    setTextColor(ContextCompat.getColorStateList(context, R.color.chip_text_selector))
                    isCheckedIconVisible = false
                }
                tagGroup.addView(chip)
                chip.setOnCheckedChangeListener { _, isChecked ->
                    if (!isSyncingChips) viewModel.setTagSelected(tag, isChecked)
                }
            }

        extraContent = findViewById(R.id.ll_extra_content)
        extraTitleView = findViewById(R.id.tv_extra_drawer_title)
        extraChevron = findViewById(R.id.iv_extra_chevron)
        findViewById<View>(R.id.header_extra_drawer).setOnClickListener {
            // Toggles based on the current visibility of the content, so the view itself holds the
            // expanded state.
            setExtraDrawerExpanded(extraContent.visibility != View.VISIBLE)
        }
        setupMedia()
    }

    private fun setExtraDrawerExpanded(expanded: Boolean) {
        extraContent.visibility = if (expanded) View.VISIBLE else View.GONE
        extraTitleView.setText(
            if (expanded) R.string.record_drawer_extra_collapse else R.string.record_drawer_extra_expand
        )
        // The chevron sits at 0° when expanded and 180° when collapsed.
        extraChevron.rotation = if (expanded) 0f else 180f
    }

    private fun setupMedia() {
        // The remove callback passes the item index to the view model. The adapter only changes
        // when render submits the new list.
        mediaAdapter = RecordMediaAdapter { index -> viewModel.removeMediaAt(index) }
        findViewById<RecyclerView>(R.id.rv_media).apply {
            layoutManager = LinearLayoutManager(this@RecordEditActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = mediaAdapter
        }
        findViewById<View>(R.id.btn_add_media).setOnClickListener {
            // The picker is limited to image MIME types and opens only after login succeeds.
            requireLogin { mediaPicker.launch(arrayOf("image/*")) }
        }
    }

    /** 上传本地媒体，成功后把返回的 URL 加入媒体列表。 */
    private fun uploadMedia(uri: Uri) {
        // Once the list holds 9 items, a toast is shown and nothing is uploaded. On success the new
        // URL is appended to the list as it stands then, which removals and other uploads may have
        // changed meanwhile, if it still has room.
        if (viewModel.state.value.mediaPaths.size >= MAX_MEDIA_COUNT) {
            Toast.makeText(this, R.string.record_media_limit, Toast.LENGTH_SHORT).show()
            return
        }
        lifecycleScope.launch {
            // 当前宝宝 ID，空白时不传。
            val babyId = BabyRepository.currentId().takeIf { it.isNotBlank() }
            ImageUploader.upload(this@RecordEditActivity, uri, babyId)
                .onSuccess { url ->
                    val current = viewModel.state.value.mediaPaths
                    if (current.size < MAX_MEDIA_COUNT) viewModel.setMediaPaths(current + url)
                    else Toast.makeText(this@RecordEditActivity, R.string.record_media_limit, Toast.LENGTH_SHORT).show()
                }
                .onFailure { error ->
                    if (AuthRequiredException.isAuthRequired(error)) {
                        // On an auth failure the whole upload is retried for the same uri after
                        // authentication, which re-checks the count limit.
                        onAuthRequired { uploadMedia(uri) }
                    } else {
                        Toast.makeText(
                            this@RecordEditActivity, R.string.record_media_upload_failed, Toast.LENGTH_SHORT
                        ).show()
                    }
                }
        }
    }

    // ───────────────────────────── 底栏 ─────────────────────────────

    private fun setupActions() {
        findViewById<TextView>(R.id.btn_save).setOnClickListener {
            // Save also goes through requireLogin. save itself retries through onAuthRequired if
            // the server still reports auth as required.
            requireLogin { save() }
        }
    }

    // ─────────────────────────────── 状态 ───────────────────────────────

    private fun observeState() {
        lifecycleScope.launch {
            // Collects only while STARTED. On returning to the screen, the flow's current value is
            // rendered again, which is why the one-shot flags below are needed.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { render(it) }
            }
        }
    }

    private fun render(state: RecordEditViewModel.FormState) {
        // Media and time are rendered on every emission, unlike the text fields, which are filled
        // only on the first render and only while empty.
        mediaAdapter.submit(state.mediaPaths)
        timeField.setFieldValue(DateUtils.dateTimeText(state.timestamp))
        // 仅首次渲染且输入框为空时才回填（避免打断用户输入，清空的输入框不被旧值写回）。
        if (!drawerInitialized) {
            if (titleField.fieldValue.isEmpty() && state.title.isNotEmpty()) titleField.setFieldValue(state.title)
            if (contentField.fieldValue.isEmpty() && state.content.isNotEmpty()) contentField.setFieldValue(state.content)
            if (locationField.fieldValue.isEmpty() && state.location.isNotEmpty()) locationField.setFieldValue(state.location)
        }
        findViewById<MoodSelectorView>(R.id.mood_selector).setSelectedMood(state.mood)

        // 同步 Chip 选中态（标记 isSyncingChips 防回写循环）。
        isSyncingChips = true
        for (i in 0 until caregiverGroup.childCount) {
            val chip = caregiverGroup.getChildAt(i) as? Chip ?: continue
            val shouldCheck = chip.text?.toString() == state.caregiver
            // isChecked is assigned only when it differs, so an unchanged chip fires no listener.
            if (chip.isChecked != shouldCheck) chip.isChecked = shouldCheck
        }
        for (i in 0 until tagGroup.childCount) {
            val chip = tagGroup.getChildAt(i) as? Chip ?: continue
            val shouldCheck = chip.text?.toString() in state.tags
            if (chip.isChecked != shouldCheck) chip.isChecked = shouldCheck
        }
        // The flag is reset synchronously, so it covers only the listener calls triggered by the
        // assignments above.
        isSyncingChips = false

        // 抽屉：首次渲染时，日记默认展开、其余有内容则自动展开（此后由用户接管）。
        if (!drawerInitialized) {
            // Runs once. For example, an edited feeding record with blank title, content and
            // location and no media starts collapsed, while a diary always starts expanded.
            drawerInitialized = true
            setExtraDrawerExpanded(
                type == RecordType.DIARY ||
                        state.title.isNotBlank() || state.content.isNotBlank() ||
                        state.location.isNotBlank() || state.mediaPaths.isNotEmpty()
            )
        }

        // 编辑记录加载完成后，恢复各字段的数字与下拉选项。
        val record = state.record
        if (record != null && !fieldsRestored) {
            fieldsRestored = true
            // Numbers are restored into the type fields built in setupTypeFields, and options
            // through the builder that built them.
            fields.restoreNumbers(record)
            fieldBuilder.restoreOptions(record)
        }
    }

    /**
     * An ordinary property initialized with the instance, so it is already false before the first
     * render, even though it is declared after render.
     */
    private var drawerInitialized = false

    // ─────────────────────────────── 保存 / 删除 ───────────────────────────────

    private fun save() {
        // The text fields and metrics are pushed only here, right before saving, because the shown
        // listeners do not sync them on each edit.
        viewModel.setTitle(titleField.fieldValue)
        viewModel.setContent(contentField.fieldValue)
        viewModel.setLocation(locationField.fieldValue)
        viewModel.setMetrics(fields.toMetrics())
        lifecycleScope.launch {
            // save returns a Result. On success the dropdowns are dismissed, RESULT_OK is reported
            // to the caller and the screen closes.
            viewModel.save(type)
                .onSuccess {
                    fieldBuilder.dismissDropdowns() // 关闭下拉框
                    Toast.makeText(this@RecordEditActivity, R.string.record_saved, Toast.LENGTH_SHORT).show()
                    setResult(RESULT_OK)
                    finish()
                }
                .onFailure { error ->
                    if (AuthRequiredException.isAuthRequired(error)) {
                        // After authentication the whole save runs again, re-reading every field
                        // from the views.
                        onAuthRequired { save() }
                    } else {
                        Toast.makeText(
                            this@RecordEditActivity, R.string.record_save_failed, Toast.LENGTH_SHORT
                        ).show()
                    }
                }
        }
    }

    private fun confirmDelete() {
        AlertDialog.Builder(this)
            .setTitle(R.string.record_delete_confirm_title)
            .setMessage(getString(R.string.record_delete_confirm_message, getString(type.labelRes)))
            .setPositiveButton(R.string.common_delete) { _, _ ->
                lifecycleScope.launch { deleteRecord() }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private suspend fun deleteRecord() {
        viewModel.delete()
            .onSuccess {
                fieldBuilder.dismissDropdowns() // 关闭下拉框
                Toast.makeText(this, R.string.record_deleted, Toast.LENGTH_SHORT).show()
                setResult(RESULT_OK)
                finish()
            }
            .onFailure { error ->
                if (AuthRequiredException.isAuthRequired(error)) {
                    // An auth failure re-shows the confirmation dialog after authentication
                    // instead of deleting directly.
                    onAuthRequired { confirmDelete() }
                } else {
                    Toast.makeText(this, R.string.record_delete_failed, Toast.LENGTH_SHORT).show()
                }
            }
    }

    override fun onPause() {
        super.onPause()
        // 页面暂停时关闭字段构建器的下拉框。
        if (::fieldBuilder.isInitialized) fieldBuilder.dismissDropdowns()
    }

    /** 弹出日期选择后接时间选择。 */
    private fun showDateTimePicker() {
        // Both pickers start from the current state timestamp. Calendar and DatePickerDialog both
        // use 0-based months, so the month passes through unchanged.
        val cal = Calendar.getInstance().apply { timeInMillis = viewModel.state.value.timestamp }
        DatePickerDialog(this, { _, year, month, day ->
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, month)
            cal.set(Calendar.DAY_OF_MONTH, day)
            // The time picker opens only after a date is chosen and uses 24-hour mode. Seconds and
            // milliseconds keep their values from the original timestamp.
            TimePickerDialog(this, { _, hour, minute ->
                cal.set(Calendar.HOUR_OF_DAY, hour)
                cal.set(Calendar.MINUTE, minute)
                // Cancelling either dialog leaves the timestamp as it was, since only this
                // callback writes it.
                viewModel.setTimestamp(cal.timeInMillis)
            }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show()
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
    }
}
