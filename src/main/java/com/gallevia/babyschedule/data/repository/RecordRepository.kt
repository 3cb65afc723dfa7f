/*
 * The signed-in user's records of every baby, kept through LocalJsonStore; reads and the records
 * flow give the current baby's records, newest first. Writes reach the server through RemoteWriter.
 */
package com.gallevia.babyschedule.data.repository

import com.gallevia.babyschedule.data.model.BabyRecord
import com.gallevia.babyschedule.data.model.RecordType
import com.gallevia.babyschedule.data.remote.ChildRemoteDataSource
import com.gallevia.babyschedule.data.remote.RemoteWriter
import com.gallevia.babyschedule.data.source.LocalJsonStore
import com.gallevia.babyschedule.util.DateUtils
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object RecordRepository {
    private const val KEY_RECORDS = "records"

    private var stored: List<BabyRecord>? = null
    /** Counts local changes, so that a server answer asked for before one of them is not saved over it. */
    private var changes = 0
    private val _records = MutableStateFlow<List<BabyRecord>>(emptyList())
    val records: StateFlow<List<BabyRecord>> = _records.asStateFlow()

    private fun stored(): List<BabyRecord> = stored
        ?: (LocalJsonStore.read(KEY_RECORDS, object : TypeToken<List<BabyRecord>>() {}) ?: emptyList()).also { stored = it }

    /** Re-reads the current baby's records into the flow (also after a switch of baby). */
    fun publish() {
        val babyId = BabyRepository.currentId()
        _records.value = stored().filter { it.profileId == babyId }.sortedByDescending { it.timestamp }
    }

    private fun save(list: List<BabyRecord>) {
        changes++
        stored = list
        LocalJsonStore.write(KEY_RECORDS, list)
        publish()
    }

    fun all(): List<BabyRecord> {
        publish()
        return _records.value
    }

    fun findById(id: String): BabyRecord? = stored().find { it.id == id }

    fun byType(type: RecordType): List<BabyRecord> = all().filter { it.type == type }

    fun recent(count: Int): List<BabyRecord> = all().take(count)

    fun todayRecords(now: Long): List<BabyRecord> = all().filter { DateUtils.isSameDay(it.timestamp, now) }

    fun todayFeedTotalMl(now: Long): Float =
        todayRecords(now).filter { it.type == RecordType.FEED }.sumOf { (it.metric("amount") ?: 0f).toDouble() }.toFloat()

    fun todaySleepMinutes(now: Long): Float =
        todayRecords(now).filter { it.type == RecordType.SLEEP }.sumOf { (it.metric("duration") ?: 0f).toDouble() }.toFloat()

    /** Replaces the stored records with the server's, unless they changed while it was asked; a failed call keeps them. */
    suspend fun refresh(): Result<Unit> {
        val asked = changes
        return ChildRemoteDataSource.listRecords().map { if (changes == asked) save(it) }
    }

    suspend fun add(record: BabyRecord): Result<Unit> = RemoteWriter.write(
        remote = { ChildRemoteDataSource.saveRecord(record) },
        local = { save(stored() + record) },
    )

    suspend fun update(record: BabyRecord): Result<Unit> = RemoteWriter.write(
        remote = { ChildRemoteDataSource.saveRecord(record) },
        local = { save(stored().map { if (it.id == record.id) record else it }) },
    )

    suspend fun delete(id: String): Result<Unit> = RemoteWriter.write(
        remote = { ChildRemoteDataSource.deleteRecord(id) },
        local = { save(stored().filterNot { it.id == id }) },
    )

    fun clear() {
        changes++
        stored = null
        _records.value = emptyList()
    }
}
