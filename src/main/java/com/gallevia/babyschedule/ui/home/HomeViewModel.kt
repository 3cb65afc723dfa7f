/*
 * Builds the home screen's summary state by reading the baby, record, album, milestone, special,
 * and handover repositories. `refresh` recomputes every figure and replaces the whole `HomeState`
 * at once. It runs once at construction and again whenever any of four repository flows emits. The
 * UI observes only the read-only `state` flow.
 */
package com.gallevia.babyschedule.ui.home

import androidx.lifecycle.viewModelScope
import com.gallevia.babyschedule.data.model.BabyProfile
import com.gallevia.babyschedule.data.model.BabyRecord
import com.gallevia.babyschedule.data.model.CareHandoverSlip
import com.gallevia.babyschedule.data.model.MedicationSafetyStatus
import com.gallevia.babyschedule.data.model.RecordCategory
import com.gallevia.babyschedule.data.model.RecordType
import com.gallevia.babyschedule.data.model.WakeWindowAnalysis
import com.gallevia.babyschedule.data.repository.AlbumRepository
import com.gallevia.babyschedule.data.repository.BabyRepository
import com.gallevia.babyschedule.data.repository.CareHandoverRepository
import com.gallevia.babyschedule.data.repository.MilestoneRepository
import com.gallevia.babyschedule.data.repository.RecordRepository
import com.gallevia.babyschedule.data.repository.RoutineHandoverEngine
import com.gallevia.babyschedule.data.repository.SpecialRepository
import com.gallevia.babyschedule.data.repository.SyncCoordinator
import com.gallevia.babyschedule.ui.base.SyncViewModel
import com.gallevia.babyschedule.util.ArchiveId
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.Calendar

class HomeViewModel : SyncViewModel() {

    override val syncScope: SyncCoordinator.SyncScope = SyncCoordinator.SyncScope.HOME

    /**
     * Defaults describe the screen before any data is read: zero counts, an empty recent list,
     * "--" for the archive id, and a wake analysis computed with no baby and no records.
     */
    data class HomeState(
        val baby: BabyProfile? = null,
        val ageText: String = "",
        val birthDays: Int = 0,
        val archiveId: String = "--",
        val todayCareCount: Int = 0,
        val feedTotalMl: Int = 0,
        val sleepHours: Int = 0,
        val milestoneCount: Int = 0,
        val monthPhotoCount: Int = 0,
        val ledgerCount: Int = 0,
        val latest: List<BabyRecord> = emptyList(),
        val wakeAnalysis: WakeWindowAnalysis = RoutineHandoverEngine.computeWakeAnalysis(null, emptyList()),
        val medSafety: MedicationSafetyStatus? = null,
        val latestHandover: CareHandoverSlip? = null
    )

    /**
     * Only `refresh` writes this value, and each write swaps in a complete new snapshot rather
     * than patching fields.
     */
    private val _state = MutableStateFlow(HomeState())
    val state: StateFlow<HomeState> = _state.asStateFlow()

    init {
        /**
         * Each collector runs in its own coroutine and triggers a full refresh on every emission;
         * all four stop when `viewModelScope` is cancelled.
         */
        viewModelScope.launch {
            BabyRepository.babies.collect { refresh() }
        }
        viewModelScope.launch {
            RecordRepository.records.collect { refresh() }
        }
        viewModelScope.launch {
            CareHandoverRepository.slips.collect { refresh() }
        }
        viewModelScope.launch {
            CareHandoverRepository.medIntervals.collect { refresh() }
        }
        /**
         * Called directly so the state is filled without waiting for a flow to emit.
         */
        refresh()
    }

    fun refresh() {
        // Captured once so every "today" figure and the wake and medication checks use the same
        // instant.
        val now = System.currentTimeMillis()
        val baby = BabyRepository.current()
        val records = RecordRepository.all()
        val cal = Calendar.getInstance()
        // `Calendar.MONTH` is zero-based, so March reads as 2 and becomes 3 here.
        val monthItems = AlbumRepository.photosInYearMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1)
        // Sleep minutes are divided by 60 with the remainder dropped, so 150 minutes shows as 2
        // hours. Only the three most recent records are kept for the list.
        _state.value = HomeState(
            baby = baby,
            ageText = BabyRepository.currentAgeText(now),
            birthDays = BabyRepository.currentBirthDays(now),
            archiveId = ArchiveId.format(baby?.id),
            todayCareCount = todayCareRecords(now).size,
            feedTotalMl = RecordRepository.todayFeedTotalMl(now).toInt(),
            sleepHours = (RecordRepository.todaySleepMinutes(now) / 60).toInt(),
            milestoneCount = MilestoneRepository.count(),
            monthPhotoCount = monthItems.size,
            ledgerCount = SpecialRepository.all().size,
            latest = RecordRepository.recent(3),
            wakeAnalysis = RoutineHandoverEngine.computeWakeAnalysis(baby, records, now),
            medSafety = RoutineHandoverEngine.evaluateMedicationSafety(records, CareHandoverRepository.allMedIntervals(), now),
            latestHandover = CareHandoverRepository.latestSlip()
        )
    }

    /**
     * Keeps today's records whose type is one of five care types, and also any record whose
     * category is `VACCINE`, whatever its type.
     */
    private fun todayCareRecords(now: Long): List<BabyRecord> {
        val careTypes = setOf(RecordType.FEED, RecordType.SLEEP, RecordType.DIAPER, RecordType.TEMP, RecordType.MEDICINE)
        return RecordRepository.todayRecords(now).filter { record ->
            record.type in careTypes ||
                record.category == RecordCategory.VACCINE
        }
    }
}
