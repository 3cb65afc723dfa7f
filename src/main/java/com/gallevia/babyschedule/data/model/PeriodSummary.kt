package com.gallevia.babyschedule.data.model

/** Totals of the current baby's records over one period (week, month or year). */
data class PeriodSummary(
    val feedCount: Int = 0,
    val feedTotalMl: Float = 0f,
    val sleepMinutes: Float = 0f,
    val newMilestones: Int = 0,
    val latestHeight: Float = 0f,
    val latestWeight: Float = 0f,
)
