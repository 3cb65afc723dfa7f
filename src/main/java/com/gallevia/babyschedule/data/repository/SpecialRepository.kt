/*
 * The current baby's ledger entries, kept through LocalJsonStore.
 */
package com.gallevia.babyschedule.data.repository

import com.gallevia.babyschedule.data.model.SpecialRecord
import com.gallevia.babyschedule.data.source.LocalJsonStore
import com.google.gson.reflect.TypeToken

object SpecialRepository {
    private const val KEY_SPECIAL = "special_records"
    /**
     * Holds every baby's entries, read from the store once and kept until clear.
     */
    private var stored: List<SpecialRecord>? = null

    fun all(): List<SpecialRecord> {
        val list = stored ?: (LocalJsonStore.read(KEY_SPECIAL, object : TypeToken<List<SpecialRecord>>() {}) ?: emptyList())
        stored = list
        // Filters to the current baby at each call and keeps the stored order, without sorting.
        return list.filter { it.profileId == BabyRepository.currentId() }
    }

    fun clear() {
        // Makes the next all() read the store again.
        stored = null
    }
}
