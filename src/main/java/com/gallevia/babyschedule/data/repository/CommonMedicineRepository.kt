package com.gallevia.babyschedule.data.repository

import com.gallevia.babyschedule.data.source.LocalJsonStore
import com.google.gson.reflect.TypeToken

/** The medicine room's list of common medicine names. */
object CommonMedicineRepository {
    private const val KEY_MEDS = "common_medicines"

    fun all(): List<String> = LocalJsonStore.read(KEY_MEDS, object : TypeToken<List<String>>() {}) ?: emptyList()

    /** Refuses a blank name or one already listed. */
    fun add(name: String): Boolean {
        val med = name.trim()
        if (med.isEmpty() || med in all()) return false
        LocalJsonStore.write(KEY_MEDS, all() + med)
        return true
    }

    fun remove(name: String) {
        LocalJsonStore.write(KEY_MEDS, all() - name)
    }
}
