/*
 * The current baby's milestones, kept through LocalJsonStore.
 */
package com.gallevia.babyschedule.data.repository

import com.gallevia.babyschedule.data.model.Milestone
import com.gallevia.babyschedule.data.source.LocalJsonStore
import com.google.gson.reflect.TypeToken

object MilestoneRepository {
    private const val KEY_MILESTONES = "milestones"
    /**
     * Holds every baby's milestones, loaded from the store once and kept until clear.
     */
    private var stored: List<Milestone>? = null

    fun all(): List<Milestone> {
        val list = stored ?: (LocalJsonStore.read(KEY_MILESTONES, object : TypeToken<List<Milestone>>() {}) ?: emptyList())
        stored = list
        // Filters to the current baby at each call and sorts newest first.
        return list.filter { it.profileId == BabyRepository.currentId() }.sortedByDescending { it.timestamp }
    }

    fun count(): Int = all().size

    /**
     * Writes go to the whole list, so the caller sets profileId; add keeps a duplicate id.
     */
    fun add(milestone: Milestone) = save(stored() + milestone)

    fun update(milestone: Milestone) = save(stored().map { if (it.id == milestone.id) milestone else it })

    fun delete(id: String) = save(stored().filterNot { it.id == id })

    private fun stored(): List<Milestone> {
        // Called only to load the cache.
        all()
        return stored.orEmpty()
    }

    private fun save(list: List<Milestone>) {
        stored = list
        LocalJsonStore.write(KEY_MILESTONES, list)
    }

    fun clear() {
        // The next read then loads from the store again, under whichever user id is set at that
        // time.
        stored = null
    }
}
