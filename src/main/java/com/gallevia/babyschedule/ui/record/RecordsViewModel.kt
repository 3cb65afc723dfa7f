/*
 * Holds the state of the care-record list: a filter spec plus the filtered table items, their
 * count and whether a popup filter is active. Each filter change copies a new spec into the state
 * and then calls rebuild. rebuild rereads all records from RecordRepository and recomputes the
 * list through CareRecordHelper. Each emission of RecordRepository.records triggers the same
 * rebuild.
 */
package com.gallevia.babyschedule.ui.record

import androidx.lifecycle.viewModelScope
import com.gallevia.babyschedule.data.model.BabyRecord
import com.gallevia.babyschedule.data.model.RecordType
import com.gallevia.babyschedule.data.repository.CareRecordHelper
import com.gallevia.babyschedule.data.repository.RecordRepository
import com.gallevia.babyschedule.data.repository.SyncCoordinator
import com.gallevia.babyschedule.ui.base.SyncViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class RecordsViewModel : SyncViewModel() {
    override val syncScope = SyncCoordinator.SyncScope.RECORD

    data class RecordsState(
        val filterSpec: CareRecordHelper.CareFilterSpec = CareRecordHelper.CareFilterSpec(),
        val items: List<CareRecordHelper.CareTableItem> = emptyList(),
        val matchCount: Int = 0,
        val filtering: Boolean = false,
    )

    private val _state = MutableStateFlow(RecordsState())
    val state: StateFlow<RecordsState> = _state.asStateFlow()

    init {
        /**
         * Collection runs in viewModelScope, so it ends when the view model is cleared; the direct
         * rebuild after it fills the state during construction.
         */
        viewModelScope.launch {
            RecordRepository.records.collect { rebuild() }
        }
        rebuild()
    }

    fun selectZone(zone: CareRecordHelper.CareZone) {
        _state.value = _state.value.copy(
            filterSpec = _state.value.filterSpec.copy(zone = zone),
        )
        rebuild()
    }

    fun applyPopupFilters(
        keyword: String,
        selectedTypes: Set<RecordType>,
        includeVaccine: Boolean,
        timeRange: CareRecordHelper.CareTimeRange,
    ) {
        // The keyword is trimmed before it is stored, so " milk " is kept as "milk".
        _state.value = _state.value.copy(
            filterSpec = _state.value.filterSpec.copy(
                keyword = keyword.trim(),
                selectedTypes = selectedTypes,
                includeVaccine = includeVaccine,
                timeRange = timeRange,
            ),
        )
        rebuild()
    }

    /**
     * Resets every filter field to its default but keeps the selected zone.
     */
    fun clearFilters() {
        val zone = _state.value.filterSpec.zone
        _state.value = _state.value.copy(
            filterSpec = CareRecordHelper.CareFilterSpec(zone = zone),
        )
        rebuild()
    }

    suspend fun delete(record: BabyRecord): Result<Unit> = RecordRepository.delete(record.id)

    private fun rebuild() {
        val current = _state.value
        // One timestamp is passed to both filtering and item building, so the time range and the
        // table items use the same "now".
        val now = System.currentTimeMillis()
        val all = RecordRepository.all()
        val filtered = CareRecordHelper.filterRecords(all, current.filterSpec, now)
        _state.value = current.copy(
            items = CareRecordHelper.buildCareTableItems(filtered, now),
            matchCount = filtered.size,
            filtering = current.filterSpec.hasPopupFilter,
        )
    }
}
