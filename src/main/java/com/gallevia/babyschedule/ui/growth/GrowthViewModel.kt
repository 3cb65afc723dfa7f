/*
 * Holds one GrowthState for the growth tab and replaces it as a whole on every rebuild. Rebuild
 * runs once from init, on every emission of the record and baby flows, after selectPeriod and
 * after refreshFromCloud. Each rebuild keeps only the selected period from the old state. It reads
 * everything else from the repositories, using a single timestamp. The UI observes state and never
 * writes to it.
 */
package com.gallevia.babyschedule.ui.growth

import androidx.lifecycle.viewModelScope
import com.gallevia.babyschedule.data.model.GrowthSuggestion
import com.gallevia.babyschedule.data.model.Milestone
import com.gallevia.babyschedule.data.model.PeriodSummary
import com.gallevia.babyschedule.data.repository.BabyRepository
import com.gallevia.babyschedule.data.repository.GrowthRepository
import com.gallevia.babyschedule.data.repository.MilestoneRepository
import com.gallevia.babyschedule.data.repository.RecordRepository
import com.gallevia.babyschedule.data.repository.SyncCoordinator
import com.gallevia.babyschedule.ui.base.SyncViewModel
import com.gallevia.babyschedule.util.DateUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The growth tab's state for the selected period, rebuilt when the records or the baby change or the tab reloads. */
class GrowthViewModel : SyncViewModel() {
    override val syncScope = SyncCoordinator.SyncScope.GROWTH

    /**
     * These defaults describe the tab before the first rebuild, with WEEK as the starting period.
     */
    data class GrowthState(
        val period: GrowthRepository.Period = GrowthRepository.Period.WEEK,
        val periodRangeText: String = "",
        val ageText: String = "",
        val summary: PeriodSummary = PeriodSummary(),
        val charts: GrowthRepository.ChartSeries = GrowthRepository.ChartSeries(),
        val suggestions: List<GrowthSuggestion> = emptyList(),
        val suggestionsAreDemo: Boolean = false,
        val milestones: List<Milestone> = emptyList(),
    )

    private val _state = MutableStateFlow(GrowthState())
    val state: StateFlow<GrowthState> = _state.asStateFlow()

    init {
        viewModelScope.launch { RecordRepository.records.collect { rebuild() } }
        viewModelScope.launch { BabyRepository.babies.collect { rebuild() } }
        /**
         * This direct call builds a state even if neither flow has emitted yet.
         */
        rebuild()
    }

    fun selectPeriod(period: GrowthRepository.Period) {
        // The period has to be stored before rebuild, because rebuild reads it back from _state.
        _state.value = _state.value.copy(period = period)
        rebuild()
    }

    /** Milestones have no flow of their own: they are read again whenever the tab reloads. */
    override fun refreshFromCloud() {
        super.refreshFromCloud()
        // Running rebuild after the base refresh reads MilestoneRepository.all() again, so
        // milestones changed elsewhere appear.
        rebuild()
    }

    private fun rebuild() {
        // One now is shared by the range text, age, summary and charts, so they all describe the
        // same moment.
        val now = System.currentTimeMillis()
        val period = _state.value.period
        val baby = BabyRepository.current()
        val format = SimpleDateFormat("M月d日", Locale.CHINA)
        // Null when there is no baby or birthTimeMs is not positive; otherwise whole months, e.g.
        // 1 year 3 months gives 15. A null value marks the suggestions as demo data below.
        val ageMonths = baby?.takeIf { it.birthTimeMs > 0 }?.let { DateUtils.ageInYearsMonths(it.birthTimeMs, now).let { (y, m) -> y * 12 + m } }
        // periodRangeText spans from the period's start to today, both written with the month-day
        // pattern above.
        _state.value = GrowthState(
            period = period,
            periodRangeText = "${format.format(Date(GrowthRepository.periodStart(period, now)))} - ${format.format(Date(now))}",
            ageText = BabyRepository.currentAgeText(now),
            summary = GrowthRepository.summary(period, now),
            charts = GrowthRepository.charts(now),
            suggestions = GrowthRepository.suggestions(ageMonths),
            suggestionsAreDemo = ageMonths == null,
            milestones = MilestoneRepository.all(),
        )
    }
}
