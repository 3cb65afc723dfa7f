/*
 * Shows the care records tab: a segmented control picks a care zone, a list shows the records, a
 * bottom sheet sets filters, and a preview sheet leads to editing or deleting a record. Data flows
 * one way: RecordsViewModel's state is collected in observeState and drawn by render, while user
 * actions go back to the view model through selectZone, clearFilters, applyPopupFilters and
 * delete, which in turn produce new state. The lateinit views are set in the bind methods,
 * so onViewCreated must run those before observeState starts rendering. Editing and deleting run
 * inside requireLogin, and the editor is reached through RecordEditActivity.
 */
package com.gallevia.babyschedule.ui.record

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.data.model.BabyRecord
import com.gallevia.babyschedule.data.model.RecordType
import com.gallevia.babyschedule.data.repository.CareRecordHelper
import com.gallevia.babyschedule.data.repository.CareRecordHelper.CareTimeRange
import com.gallevia.babyschedule.data.repository.CareRecordHelper.CareZone
import com.gallevia.babyschedule.ui.adapter.CareTableRecordAdapter
import com.gallevia.babyschedule.ui.base.SyncFragment
import com.gallevia.babyschedule.ui.base.SyncViewModel
import com.gallevia.babyschedule.ui.widget.ContentEmptyPanel
import com.gallevia.babyschedule.ui.widget.LabeledFabView
import com.gallevia.babyschedule.ui.widget.RecordTypePickerSheet
import com.gallevia.babyschedule.ui.widget.SegmentedControlView
import com.gallevia.babyschedule.ui.widget.TabPageBg
import com.gallevia.babyschedule.ui.widget.TabPromoCard
import com.gallevia.babyschedule.util.DateUtils
import kotlinx.coroutines.launch

class RecordsFragment : SyncFragment() {

    private val viewModel: RecordsViewModel by viewModels()
    /**
     * Hands the base SyncFragment this screen's own view model, so both work on one instance.
     */
    override val syncViewModel: SyncViewModel get() = viewModel

    /**
     * These views are assigned in bindHeader, bindSegments and bindList and are read by render;
     * reading one before it is assigned throws.
     */
    private lateinit var adapter: CareTableRecordAdapter
    private lateinit var segmentView: SegmentedControlView
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: View
    private lateinit var filterBarContainer: LinearLayout
    private lateinit var filterBarText: TextView
    private lateinit var clearFilterView: TextView
    private lateinit var filterButton: View
    private lateinit var filterButtonLabel: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_records, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TabPageBg.bind(view, R.drawable.img_tab_bg_record, R.drawable.bg_tab_page_scrim_cream)
        TabPromoCard.bind(
            view.findViewById(R.id.tab_promo_card),
            R.drawable.img_tab_promo_record,
            R.string.tab_promo_record_title,
            R.string.tab_promo_record_subtitle
        )
        // The binds must come before observeState, because the first state collected calls render,
        // which uses the adapter and all the lateinit views.
        bindHeader(view)
        bindSegments(view)
        bindList(view)
        bindFab(view)
        observeState()
    }

    private fun bindHeader(view: View) {
        filterButton = view.findViewById(R.id.btn_filter)
        filterButtonLabel = view.findViewById(R.id.tv_filter_btn_label)
        filterButton.setOnClickListener { showFilterBottomSheet() }
    }

    private fun bindSegments(view: View) {
        segmentView = view.findViewById(R.id.segment_care)
        // Segment labels follow the order of CareZoneOption.entries, so a segment index maps
        // straight back to the same entry in the listener and in render.
        segmentView.setup(CareZoneOption.entries.map { getString(it.labelRes) })
        // Starts on the first segment; render then moves the selection to whatever zone the state
        // holds.
        segmentView.selectSegment(0)
        // getOrNull drops an index with no matching option instead of throwing.
        segmentView.setOnSegmentSelected { index ->
            CareZoneOption.entries.getOrNull(index)?.let { viewModel.selectZone(it.zone) }
        }
    }

    private fun bindList(view: View) {
        adapter = CareTableRecordAdapter { record -> showRecordPreviewSheet(record) }
        recyclerView = view.findViewById(R.id.rv_records)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        emptyView = view.findViewById(R.id.ll_empty)
        filterBarContainer = view.findViewById(R.id.ll_filter_bar)
        filterBarText = view.findViewById(R.id.tv_filter_bar)
        clearFilterView = view.findViewById(R.id.tv_clear_filter)
        clearFilterView.setOnClickListener { viewModel.clearFilters() }
    }

    private fun bindFab(view: View) {
        view.findViewById<LabeledFabView>(R.id.fab_add).apply {
            setLabel(getString(R.string.records_add))
            setIcon(R.drawable.ic_add)
            setOnFabClick {
                // The zone is read when the FAB is tapped, so the offered types follow the zone
                // selected at that moment.
                requireLogin {
                    // Offer only the record types belonging to the selected care zone
                    val types = when (viewModel.state.value.filterSpec.zone) {
                        CareZone.FEED_SLEEP -> listOf(RecordType.FEED, RecordType.SLEEP)
                        CareZone.HEALTH_VACCINE -> listOf(RecordType.TEMP, RecordType.MEDICINE)
                        // The ALL case offers CARE_TYPES, which lacks STOOL even though the filter
                        // sheet offers it.
                        CareZone.ALL -> CARE_TYPES
                    }
                    RecordTypePickerSheet.show(parentFragmentManager, types) { type ->
                        openRecordEditor(type)
                    }
                }
            }
        }
    }

    /**
     * Collection is tied to the view lifecycle. It stops when the view drops below STARTED and
     * restarts on return, so render never touches a destroyed view.
     */
    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { render(it) }
            }
        }
    }

    /**
     * Redraws the whole screen from one state snapshot. It runs again on every emission, so each
     * branch sets both the shown and the hidden look.
     */
    private fun render(state: RecordsViewModel.RecordsState) {
        adapter.submit(state.items)
        // The empty panel and the list show in turn, never together. The panel's content is bound
        // only when it becomes visible.
        val empty = state.items.isEmpty()
        emptyView.isVisible = empty
        if (empty) {
            ContentEmptyPanel.bind(
                emptyView,
                ContentEmptyPanel.Content(
                    R.drawable.img_icon_empty_care,
                    getString(R.string.records_empty),
                    getString(R.string.records_care_lens_hint),
                    getString(R.string.records_empty_hint),
                    false
                )
            )
        }
        recyclerView.isVisible = !empty
        filterBarContainer.isVisible = state.filtering
        if (state.filtering) {
            // The count is put into the string, e.g. matchCount 3 fills the records_filtering
            // format with 3. The filter button is given the brand tint while filtering and reset
            // to the normal chip look otherwise.
            filterBarText.text = getString(R.string.records_filtering, state.matchCount)
            filterButton.setBackgroundResource(R.drawable.bg_tag_brand_tint)
            filterButtonLabel.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.brand_primary)
            )
        } else {
            filterButton.setBackgroundResource(R.drawable.bg_chip_normal)
            filterButtonLabel.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.text_primary)
            )
        }
        // indexOfFirst gives -1 when no option has the state's zone; the segment selection is then
        // left as it is.
        val zoneIndex = CareZoneOption.entries.indexOfFirst { it.zone == state.filterSpec.zone }
        if (zoneIndex >= 0) segmentView.selectSegment(zoneIndex)
    }

    /**
     * Builds a fresh sheet each time, seeded from the current filterSpec. Nothing reaches the view
     * model until Apply or Reset is tapped, so closing the sheet drops any changes.
     */
    private fun showFilterBottomSheet() {
        val dialog = BottomSheetDialog(requireContext(), R.style.Theme_BabySchedule_BottomSheet)
        val sheet = layoutInflater.inflate(R.layout.sheet_records_filter, null)
        dialog.setContentView(sheet)

        val spec = viewModel.state.value.filterSpec

        val keywordInput = sheet.findViewById<EditText>(R.id.et_filter_keyword)
        keywordInput.setText(spec.keyword)

        val typeGroup = sheet.findViewById<ChipGroup>(R.id.chip_group_filter_types)
        // Keeps each chip keyed by its type so Apply can read the checked state back.
        val typeChips = mutableMapOf<RecordType, Chip>()
        CARE_FILTER_TYPES.forEach { type ->
            val chip = createFilterChip(getString(type.labelRes))
            chip.isChecked = type in spec.selectedTypes
            typeChips[type] = chip
            typeGroup.addView(chip)
        }
        // Vaccine is not one of the RecordType chips. It sits in the same group but is sent as its
        // own includeVaccine flag.
        val vaccineChip = createFilterChip(getString(R.string.records_type_vaccine))
        vaccineChip.isChecked = spec.includeVaccine
        typeGroup.addView(vaccineChip)

        val timeGroup = sheet.findViewById<ChipGroup>(R.id.chip_group_filter_time)
        val timeOptions = listOf(
            CareTimeRange.TODAY to R.string.records_filter_time_today,
            CareTimeRange.LAST_3_DAYS to R.string.records_filter_time_3days,
            CareTimeRange.THIS_WEEK to R.string.records_filter_time_week,
            CareTimeRange.ALL to R.string.records_filter_time_all
        )
        // mutableMapOf keeps insertion order, so the map goes TODAY, LAST_3_DAYS, THIS_WEEK, ALL,
        // the order Apply scans.
        val timeChips = mutableMapOf<CareTimeRange, Chip>()
        timeOptions.forEach { (range, labelRes) ->
            val chip = createFilterChip(getString(labelRes))
            chip.id = View.generateViewId()
            chip.isChecked = spec.timeRange == range
            timeChips[range] = chip
            timeGroup.addView(chip)
        }

        sheet.findViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        // Reset clears filters in the view model without reading any chip.
        sheet.findViewById<View>(R.id.btn_filter_reset).setOnClickListener {
            viewModel.clearFilters()
            dialog.dismiss()
        }
        sheet.findViewById<View>(R.id.btn_filter_apply).setOnClickListener {
            // If no type chip is checked, an empty set is sent. For time, the first checked chip
            // in map order wins, e.g. THIS_WEEK over ALL; if none is checked, it falls back to
            // ALL.
            val selectedTypes = typeChips.filter { it.value.isChecked }.keys.toSet()
            val selectedTime = timeChips.entries.firstOrNull { it.value.isChecked }?.key
                ?: CareTimeRange.ALL
            viewModel.applyPopupFilters(
                keywordInput.text?.toString().orEmpty(),
                selectedTypes,
                vaccineChip.isChecked,
                selectedTime
            )
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Chips are checkable with the check icon hidden, so the selector colours alone show the
     * state.
     */
    private fun createFilterChip(label: String): Chip = Chip(requireContext()).apply {
        text = label
        isCheckable = true
        setChipBackgroundColorResource(R.color.chip_bg_selector)
        setChipStrokeColorResource(R.color.chip_stroke_selector)
        // Stroke width is the display density in pixels, which is one dp; at density 3.0 this is
        // 3px.
        chipStrokeWidth = resources.displayMetrics.density
        setTextColor(ContextCompat.getColorStateList(context, R.color.chip_text_selector))
        isCheckedIconVisible = false
    }

    /**
     * Fills a fresh preview sheet for one record. Each optional row is shown only when it has data
     * and hidden otherwise.
     */
    private fun showRecordPreviewSheet(record: BabyRecord) {
        val dialog = BottomSheetDialog(requireContext(), R.style.Theme_BabySchedule_BottomSheet)
        val sheet = layoutInflater.inflate(R.layout.sheet_record_preview, null)
        dialog.setContentView(sheet)

        val typeLabel = getString(record.type.labelRes)
        sheet.findViewById<ImageView>(R.id.iv_preview_icon).apply {
            setImageResource(record.type.iconRes)
            setColorFilter(ContextCompat.getColor(requireContext(), record.type.colorRes))
            // mutate gives this view its own drawable state, so tinting does not change other
            // views that use the same background resource.
            background?.mutate()?.setTint(ContextCompat.getColor(requireContext(), record.type.tintRes))
        }
        sheet.findViewById<TextView>(R.id.tv_preview_title).apply {
            text = record.displayTitle(typeLabel)
        }
        sheet.findViewById<TextView>(R.id.tv_preview_time).apply {
            text = DateUtils.dateTimeText(record.timestamp)
        }

        // The caregiver comes out of the tags, and the tag row below uses stripCaregiverTags, so
        // the caregiver is not shown twice.
        val caregiver = CareRecordHelper.extractCaregiver(record.tags)
        val caregiverView = sheet.findViewById<TextView>(R.id.tv_preview_caregiver)
        if (caregiver != null) {
            caregiverView.isVisible = true
            caregiverView.text = getString(R.string.records_preview_caregiver, caregiver)
        } else {
            caregiverView.isVisible = false
        }
        val moodView = sheet.findViewById<TextView>(R.id.tv_preview_mood)
        if (record.mood != null) {
            moodView.isVisible = true
            moodView.text = "${record.mood.emoji} ${getString(record.mood.labelRes)}"
        } else {
            moodView.isVisible = false
        }
        val locationView = sheet.findViewById<TextView>(R.id.tv_preview_location)
        if (record.location.isNotBlank()) {
            locationView.isVisible = true
            locationView.text = getString(R.string.records_preview_location, record.location)
        } else {
            locationView.isVisible = false
        }
        // The meta block hides as a whole when caregiver, mood and location are all absent.
        sheet.findViewById<View>(R.id.ll_preview_meta).isVisible =
            caregiver != null || record.mood != null || record.location.isNotBlank()

        val metricsText = CareRecordHelper.formatMetricsSummary(record)
        val metricsView = sheet.findViewById<TextView>(R.id.tv_preview_metrics)
        if (metricsText.isNotBlank()) {
            metricsView.isVisible = true
            metricsView.text = metricsText
        } else {
            metricsView.isVisible = false
        }

        // Blank or whitespace-only content is replaced by the no-notes text.
        val contentText = record.content.ifBlank { getString(R.string.records_preview_no_notes) }
        sheet.findViewById<TextView>(R.id.tv_preview_content).text = contentText

        val displayTags = CareRecordHelper.stripCaregiverTags(record.tags)
        val tagsView = sheet.findViewById<TextView>(R.id.tv_preview_tags)
        if (displayTags.isNotEmpty()) {
            tagsView.isVisible = true
            // Tags are shown as, e.g., "#bath  #night", split by two spaces.
            tagsView.text = displayTags.joinToString("  ") { "#$it" }
        } else {
            tagsView.isVisible = false
        }

        val photosSection = sheet.findViewById<View>(R.id.ll_preview_photos)
        val photoStrip = sheet.findViewById<LinearLayout>(R.id.ll_preview_photo_strip)
        if (record.mediaPaths.isNotEmpty()) {
            photosSection.isVisible = true
            sheet.findViewById<TextView>(R.id.tv_preview_photos_title).text =
                getString(R.string.records_preview_photos, record.mediaPaths.size)
            // Each thumbnail is a square of thumbSize with a gap after it, the last one included.
            val thumbSize = resources.getDimensionPixelSize(R.dimen.record_media_thumb_size)
            val gap = resources.getDimensionPixelSize(R.dimen.spacing_sm)
            record.mediaPaths.forEach { rawPath ->
                val image = ImageView(requireContext())
                image.layoutParams = LinearLayout.LayoutParams(thumbSize, thumbSize).apply {
                    marginEnd = gap
                }
                image.setBackgroundResource(R.drawable.bg_icon_tile)
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                // enqueue returns at once; Coil loads the path in the background and sets it on
                // the target ImageView with a crossfade once it is ready.
                val request = ImageRequest.Builder(image.context)
                    .data(rawPath)
                    .target(image)
                    .crossfade(true)
                    .build()
                Coil.imageLoader(image.context).enqueue(request)
                photoStrip.addView(image)
            }
        } else {
            photosSection.isVisible = false
        }

        sheet.findViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        // The sheet is dismissed before the login check, so it is gone whatever requireLogin does.
        sheet.findViewById<View>(R.id.btn_preview_edit).setOnClickListener {
            dialog.dismiss()
            requireLogin { openRecordEditor(record.type, record.id) }
        }
        sheet.findViewById<View>(R.id.btn_preview_delete).setOnClickListener {
            dialog.dismiss()
            requireLogin { confirmDelete(record) }
        }
        dialog.show()
    }

    /**
     * Asks first; delete runs only on the positive button, inside a coroutine on the view's
     * lifecycle scope. Cancel does nothing.
     */
    private fun confirmDelete(record: BabyRecord) {
        val typeLabel = getString(record.type.labelRes)
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.record_delete_confirm_title)
            .setMessage(getString(R.string.record_delete_confirm_message, typeLabel))
            .setPositiveButton(R.string.common_delete) { _, _ ->
                viewLifecycleOwner.lifecycleScope.launch {
                    viewModel.delete(record)
                }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    /**
     * recordId defaults to null, as from the FAB picker; the preview's edit button passes the
     * record's own id and type.
     */
    private fun openRecordEditor(type: RecordType, recordId: String? = null) {
        launchRecordEdit(RecordEditActivity.createIntent(requireContext(), type, recordId))
    }

    companion object {
        /**
         * Types the FAB offers when the zone is ALL.
         */
        val CARE_TYPES = listOf(
            RecordType.FEED,
            RecordType.SLEEP,
            RecordType.DIAPER,
            RecordType.TEMP,
            RecordType.MEDICINE
        )

        /**
         * Types that get a chip in the filter sheet; unlike CARE_TYPES, this list includes STOOL.
         */
        val CARE_FILTER_TYPES = listOf(
            RecordType.FEED,
            RecordType.SLEEP,
            RecordType.DIAPER,
            RecordType.STOOL,
            RecordType.TEMP,
            RecordType.MEDICINE
        )
    }
}
