package com.gallevia.babyschedule.data.repository

import com.gallevia.babyschedule.data.model.RecordType
import com.gallevia.babyschedule.data.source.LocalJsonStore
import com.google.gson.reflect.TypeToken

/** Each care room's record types, its daily goal and today's progress, and the open sleep record. */
object CareRoomRepository {
    private const val KEY_GOALS = "care_room_goals"

    data class Goal(val minCount: Int)

    fun typesFor(room: CareRoom): Set<RecordType> = when (room) {
        CareRoom.FEED -> setOf(RecordType.FEED)
        CareRoom.SLEEP -> setOf(RecordType.SLEEP)
        CareRoom.MEDICINE -> setOf(RecordType.MEDICINE, RecordType.TEMP)
    }

    fun loadGoals(): Map<CareRoom, Goal> =
        LocalJsonStore.read(KEY_GOALS, object : TypeToken<Map<CareRoom, Goal>>() {}) ?: emptyMap()

    /** A goal of 0 or less removes the room's goal. */
    fun saveGoal(room: CareRoom, minCount: Int) {
        val goals = loadGoals() - room
        LocalJsonStore.write(KEY_GOALS, if (minCount > 0) goals + (room to Goal(minCount)) else goals)
    }

    fun todayCount(room: CareRoom, now: Long = System.currentTimeMillis()): Int =
        RecordRepository.todayRecords(now).count { it.type in typesFor(room) }

    /** Met only when the room has a goal and today's count reaches it. */
    fun isGoalMet(room: CareRoom): Boolean {
        val goal = loadGoals()[room] ?: return false
        return todayCount(room) >= goal.minCount
    }

    /** The newest sleep record that has a start time and no end time yet. */
    fun openSleepDraftId(): String? =
        RecordRepository.byType(RecordType.SLEEP)
            .firstOrNull { it.metric("startTime") != null && it.metric("endTime") == null }
            ?.id
}
