package com.gallevia.babyschedule.data.model

/**
 * 醒觉窗口分析
 * @param nextNapWindowText 下一段小睡时间窗口
 * @param suggestions 当日建议
 */
data class WakeWindowAnalysis(
    val ageMonths: Int,
    val expectedWakeMinRange: IntRange,
    val currentAwakeMinutes: Int,
    val nextNapWindowText: String,
    val overtiredRisk: OvertiredRisk,
    val regularityScore: Int,
    val suggestions: List<String>,
)
