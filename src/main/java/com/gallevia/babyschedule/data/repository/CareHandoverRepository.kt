/*
 * Keeps care handover slips and per-medication safe dosing intervals in memory as state flows,
 * filled from local storage on first access. Every public read or write calls ensureLoaded first,
 * so storage is read once until clear or clearData resets the loaded flag. Each write builds a new
 * list or map, which emits to collectors, and then saves the whole collection back to storage.
 * Slips stay sorted newest first by createdAt, so latestSlip is the head of the list.
 */
package com.gallevia.babyschedule.data.repository

import com.google.gson.reflect.TypeToken
import com.gallevia.babyschedule.data.model.CareHandoverSlip
import com.gallevia.babyschedule.data.model.CaregiverRole
import com.gallevia.babyschedule.data.model.HandoverChecklistItem
import com.gallevia.babyschedule.data.model.HandoverSyncState
import com.gallevia.babyschedule.data.remote.ChildRemoteDataSource
import com.gallevia.babyschedule.data.source.LocalJsonStore
import com.gallevia.babyschedule.util.MMKVStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object CareHandoverRepository {
    private const val KEY_SLIPS = "handover_slips"
    private const val KEY_MED_INTERVALS = "med_safe_intervals"

    private val _slips = MutableStateFlow<List<CareHandoverSlip>>(emptyList())
    val slips: StateFlow<List<CareHandoverSlip>> = _slips.asStateFlow()

    private val _medIntervals = MutableStateFlow<Map<String, Int>>(emptyMap())
    val medIntervals: StateFlow<Map<String, Int>> = _medIntervals.asStateFlow()

    /**
     * False until storage has been read; both clear methods set it back so that the next access
     * reloads.
     */
    private var loaded = false

    private fun ensureLoaded() {
        if (loaded) return
        val raw = MMKVStore.getString(LocalJsonStore.fullKey(KEY_SLIPS, LocalJsonStore.Scope.USER))
        // 空串或解析失败时视为没有交接单
        val stored: List<CareHandoverSlip> = if (raw.isEmpty()) {
            emptyList()
        } else {
            try {
                LocalJsonStore.gson().fromJson<List<CareHandoverSlip>>(
                    raw,
                    object : TypeToken<List<CareHandoverSlip>>() {}.type
                ) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        }
        // Sorting on load and after every upsert keeps the newest-first order that latestSlip
        // relies on.
        _slips.value = stored.sortedByDescending { it.createdAt }
        // Intervals are stored as floats, so they are truncated and clamped on load: 36.5 becomes
        // 36 and then 24, and 0.4 becomes 0 and then 1.
        _medIntervals.value = LocalJsonStore.readMetrics(KEY_MED_INTERVALS)
            .mapValues { (_, v) -> v.toInt().coerceIn(1, 24) }
        loaded = true
    }

    private fun persistSlips() {
        MMKVStore.putString(
            LocalJsonStore.fullKey(KEY_SLIPS, LocalJsonStore.Scope.USER),
            LocalJsonStore.gson().toJson(_slips.value)
        )
    }

    private fun persistMedIntervals() {
        LocalJsonStore.writeMetrics(
            KEY_MED_INTERVALS,
            _medIntervals.value.mapValues { (_, v) -> v.toFloat() }
        )
    }

    fun warmupCache() {
        ensureLoaded()
    }

    fun allSlips(): List<CareHandoverSlip> {
        ensureLoaded()
        return _slips.value
    }

    fun latestSlip(): CareHandoverSlip? {
        ensureLoaded()
        return _slips.value.firstOrNull()
    }

    fun saveSlip(slip: CareHandoverSlip) {
        ensureLoaded()
        // Upsert by id: a slip with an existing id replaces the old entry rather than adding a
        // duplicate, and the re-sort puts it by its own createdAt, not at the end.
        _slips.value = (_slips.value.filterNot { it.id == slip.id } + slip)
            .sortedByDescending { it.createdAt }
        persistSlips()
    }

    /**
     * Sends a stored slip to the server. The receipt in its answer marks the stored slip synced;
     * a refused or failed send leaves it pending.
     */
    suspend fun syncSlip(slip: CareHandoverSlip): Result<Unit> = ChildRemoteDataSource.submitHandover(slip).map { receipt ->
        allSlips().find { it.id == slip.id }?.let {
            saveSlip(it.copy(syncState = HandoverSyncState.SYNCED, syncReceiptId = receipt.receiptId, syncedAt = System.currentTimeMillis()))
        }
    }

    fun acknowledgeSlip(
        slipId: String,
        byRole: CaregiverRole? = null,
        nowMillis: Long = System.currentTimeMillis()
    ) {
        ensureLoaded()
        // An unknown slipId leaves every slip unchanged, but the list is still saved. With no
        // byRole given, the slip's own toRole is recorded as the acknowledger.
        _slips.value = _slips.value.map { slip ->
            if (slip.id != slipId) {
                slip
            } else {
                slip.copy(
                    acked = true,
                    ackedAt = nowMillis,
                    ackedByRole = byRole ?: slip.toRole
                )
            }
        }
        persistSlips()
    }

    fun toggleChecklistItem(slipId: String, itemId: String) {
        ensureLoaded()
        // Flips only the matching item in the matching slip; other slips and items keep the same
        // instances.
        _slips.value = _slips.value.map { slip ->
            if (slip.id != slipId) return@map slip
            slip.copy(
                checklist = slip.checklist.map { item: HandoverChecklistItem ->
                    if (item.id == itemId) item.copy(checked = !item.checked) else item
                }
            )
        }
        persistSlips()
    }

    fun allMedIntervals(): Map<String, Int> {
        ensureLoaded()
        return _medIntervals.value
    }

    fun getMedSafeInterval(medName: String): Int {
        ensureLoaded()
        // Names are trimmed on both read and write, so " X " and "X" share one entry, and a blank
        // name reads the default name's entry that the write stored. Unknown names get 6 hours.
        return _medIntervals.value[medName.trim().ifBlank { "常规用药" }] ?: RoutineHandoverEngine.DEFAULT_SAFE_INTERVAL_HOURS
    }

    fun setMedSafeInterval(medName: String, hours: Int) {
        ensureLoaded()
        val key = medName.trim().ifBlank { "常规用药" }
        // Out-of-range hours are clamped before storing: 0 becomes 1 and 48 becomes 24.
        val safeHours = hours.coerceIn(1, 24)
        _medIntervals.value = _medIntervals.value + (key to safeHours)
        persistMedIntervals()
    }

    /**
     * Resets memory only; stored data stays and is read again on the next access.
     */
    fun clear() {
        _slips.value = emptyList()
        _medIntervals.value = emptyMap()
        loaded = false
    }

    /**
     * Unlike clear, this also removes both stored entries.
     */
    fun clearData() {
        _slips.value = emptyList()
        _medIntervals.value = emptyMap()
        LocalJsonStore.remove(KEY_SLIPS)
        LocalJsonStore.remove(KEY_MED_INTERVALS)
        loaded = false
    }
}
