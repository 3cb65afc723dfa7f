/*
 * Builds the album tab's state for one year and month: day headers, rows of photos and diary
 * cards, plus month totals, the album list and the backed-up photo count. Every change goes
 * through rebuild. rebuild reads the repositories directly and writes a complete AlbumState. The
 * combined repository flows, month navigation and the view-mode toggle all trigger it. Months are
 * 1-based throughout, and the tab starts at the current month.
 */
package com.gallevia.babyschedule.ui.album

import androidx.lifecycle.viewModelScope
import com.gallevia.babyschedule.data.model.AlbumCategory
import com.gallevia.babyschedule.data.model.BabyRecord
import com.gallevia.babyschedule.data.model.PhotoItem
import com.gallevia.babyschedule.data.model.RecordType
import com.gallevia.babyschedule.data.repository.AlbumRepository
import com.gallevia.babyschedule.data.repository.RecordRepository
import com.gallevia.babyschedule.data.repository.SyncCoordinator
import com.gallevia.babyschedule.ui.adapter.AlbumItem
import com.gallevia.babyschedule.ui.base.SyncViewModel
import com.gallevia.babyschedule.util.DateUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import java.util.Calendar

/** The album tab: one month's photos and diaries grouped by day, the albums and the backup line. */
class AlbumViewModel : SyncViewModel() {
    override val syncScope = SyncCoordinator.SyncScope.ALBUM

    enum class ViewMode { GRID, LIST }

    data class AlbumState(
        val year: Int = 0,
        val month: Int = 0,
        val yearMonthText: String = "",
        val monthPhotoCount: Int = 0,
        val monthDiaryCount: Int = 0,
        val items: List<AlbumItem> = emptyList(),
        val albums: List<AlbumCategory> = emptyList(),
        val viewMode: ViewMode = ViewMode.GRID,
        val backedUpPhotos: Int = 0,
    )

    /**
     * Calendar.MONTH is 0-based, so one is added to match the 1-based month the state keeps.
     */
    private val _state = MutableStateFlow(
        Calendar.getInstance().let { AlbumState(year = it.get(Calendar.YEAR), month = it.get(Calendar.MONTH) + 1) }
    )
    val state: StateFlow<AlbumState> = _state.asStateFlow()

    init {
        AlbumRepository.warmupCache()
        viewModelScope.launch {
            // The combined values are ignored; combine only signals that something changed. It
            // emits, and so rebuilds, once all four flows have produced a value and on every later
            // emission of any of them.
            combine(AlbumRepository.photos, AlbumRepository.albums, RecordRepository.records, AlbumRepository.backup) { _, _, _, _ -> }
                .collect { rebuild() }
        }
        // Builds a first state at once instead of waiting for the collector's first emission.
        rebuild()
    }

    fun previousMonth() = shiftMonth(-1)

    fun nextMonth() = shiftMonth(1)

    fun selectYearMonth(year: Int, month1Based: Int) {
        _state.value = _state.value.copy(year = year, month = month1Based)
        rebuild()
    }

    fun toggleViewMode() {
        val mode = if (_state.value.viewMode == ViewMode.GRID) ViewMode.LIST else ViewMode.GRID
        _state.value = _state.value.copy(viewMode = mode)
        rebuild()
    }

    /**
     * Shifting through Calendar rolls years over: month 12 plus one gives month 1 of the next
     * year.
     */
    private fun shiftMonth(delta: Int) {
        val cal = Calendar.getInstance().apply {
            timeInMillis = DateUtils.startOfYearMonth(_state.value.year, _state.value.month)
            add(Calendar.MONTH, delta)
        }
        selectYearMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1)
    }

    private fun rebuild() {
        val s = _state.value
        val photos = AlbumRepository.photosInYearMonth(s.year, s.month)
        val from = DateUtils.startOfYearMonth(s.year, s.month)
        // until is the first instant of the next month. The half-open range from until until
        // includes the whole month and leaves out anything at that instant.
        val until = Calendar.getInstance().apply { timeInMillis = from; add(Calendar.MONTH, 1) }.timeInMillis
        val diaries = RecordRepository.byType(RecordType.DIARY).filter { it.timestamp in from until until }
        // GRID puts three photos in a row, so 7 photos on one day make rows of 3, 3 and 1. LIST
        // puts one photo in each row.
        val perRow = if (s.viewMode == ViewMode.GRID) PHOTOS_PER_ROW else 1
        val items = mutableListOf<AlbumItem>()
        // Day keys come from photos and diaries alike, so a day with only diaries still gets a
        // header. sortedDescending places the largest key first.
        val days = (photos.map { DateUtils.dayKey(it.timestamp) } + diaries.map { DateUtils.dayKey(it.timestamp) })
            .distinct().sortedDescending()
        days.forEach { day ->
            val dayPhotos: List<PhotoItem> = photos.filter { DateUtils.dayKey(it.timestamp) == day }
            val dayDiaries: List<BabyRecord> = diaries.filter { DateUtils.dayKey(it.timestamp) == day }
            // Never empty, because each day key came from at least one photo or diary of that day,
            // so first() cannot throw.
            val stamp = (dayPhotos.map { it.timestamp } + dayDiaries.map { it.timestamp }).first()
            items += AlbumItem.DateHeader(DateUtils.groupTitle(stamp), dayPhotos.size, dayDiaries.size)
            dayPhotos.chunked(perRow).forEach { items += AlbumItem.PhotoRow(it) }
            dayDiaries.forEach { items += AlbumItem.DiaryCard(it) }
        }
        _state.value = s.copy(
            yearMonthText = "${s.year}年${s.month}月",
            monthPhotoCount = photos.size,
            monthDiaryCount = diaries.size,
            items = items,
            albums = AlbumRepository.allAlbums(),
            backedUpPhotos = AlbumRepository.backup.value.backedUpPhotos,
        )
    }

    private companion object {
        const val PHOTOS_PER_ROW = 3
    }
}
