/*
 * The signed-in user's baby profiles, one of them current, kept through LocalJsonStore.
 */
package com.gallevia.babyschedule.data.repository

import com.gallevia.babyschedule.data.model.BabyProfile
import com.gallevia.babyschedule.data.source.LocalJsonStore
import com.gallevia.babyschedule.util.DateUtils
import com.gallevia.babyschedule.util.UserPrefs
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.UUID

object BabyRepository {
    private const val KEY_BABIES = "babies"
    private const val DEFAULT_NICKNAME = "宝宝"

    private val _babies = MutableStateFlow<List<BabyProfile>>(emptyList())
    val babies: StateFlow<List<BabyProfile>> = _babies.asStateFlow()
    private var loaded = false

    private fun ensureLoaded() {
        if (loaded) return
        _babies.value = LocalJsonStore.read(KEY_BABIES, object : TypeToken<List<BabyProfile>>() {}) ?: emptyList()
        loaded = true
    }

    private fun save(list: List<BabyProfile>) {
        _babies.value = list
        LocalJsonStore.write(KEY_BABIES, list)
        RecordRepository.publish()
    }

    fun all(): List<BabyProfile> {
        ensureLoaded()
        return _babies.value
    }

    fun current(): BabyProfile? = all().firstOrNull { it.isCurrent } ?: all().firstOrNull()

    fun findById(id: String): BabyProfile? = all().firstOrNull { it.id == id }

    fun currentId(): String = current()?.id.orEmpty()

    fun currentAgeText(now: Long): String = current()?.let { DateUtils.ageText(it.birthTimeMs, now) }.orEmpty()

    fun currentBirthDays(now: Long): Int {
        val birth = current()?.birthTimeMs ?: 0L
        return if (birth <= 0) 0 else DateUtils.daysBetweenMidnight(birth, now).coerceAtLeast(0) + 1
    }

    /**
     * The seeded baby's id is the same for a user on every device and after a clear, so the
     * user's records read back from the server are its own again.
     */
    fun ensureDefaultBabyIfEmpty() {
        val id = UUID.nameUUIDFromBytes("baby:${UserPrefs.userId}".toByteArray()).toString()
        if (all().isEmpty()) save(listOf(BabyProfile(id = id, nickname = DEFAULT_NICKNAME, isCurrent = true)))
    }

    /** A new profile becomes the current one. */
    fun add(baby: BabyProfile) {
        save(all().map { it.copy(isCurrent = false) } + baby.copy(isCurrent = true))
    }

    fun update(baby: BabyProfile) {
        save(all().map { if (it.id == baby.id) baby.copy(isCurrent = it.isCurrent) else it })
    }

    suspend fun switchCurrent(baby: BabyProfile) {
        save(all().map { it.copy(isCurrent = it.id == baby.id) })
    }

    /** The last profile stays; deleting the current one makes the first remaining current. */
    suspend fun delete(baby: BabyProfile) {
        val rest = all().filterNot { it.id == baby.id }
        if (rest.isEmpty()) return
        save(if (rest.any { it.isCurrent }) rest else rest.mapIndexed { i, b -> b.copy(isCurrent = i == 0) })
    }

    fun clear() {
        _babies.value = emptyList()
        loaded = false
    }
}
