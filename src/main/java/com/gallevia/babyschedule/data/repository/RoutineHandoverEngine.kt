/*
 * Turns a list of timestamped baby records plus a caller-supplied "now" into three results: a
 * wake-window analysis, a medication interval status, and a caregiver handover slip.
 * computeWakeAnalysis picks an age band and measures time awake since the latest sleep record. It
 * grades overtired risk from that, then passes 48-hour feed and sleep lists and same-day records
 * to the regularity score and the three suggestions. buildHandoverDraft summarises the newest feed
 * and sleep within 24 hours and calls evaluateMedicationSafety for its medication line. Nothing is
 * kept between calls; every path shares only the constants and the formatting helpers.
 */
package com.gallevia.babyschedule.data.repository

import com.gallevia.babyschedule.data.model.BabyProfile
import com.gallevia.babyschedule.data.model.BabyRecord
import com.gallevia.babyschedule.data.model.CareHandoverSlip
import com.gallevia.babyschedule.data.model.CaregiverRole
import com.gallevia.babyschedule.data.model.HandoverChecklistItem
import com.gallevia.babyschedule.data.model.MedicationSafetyStatus
import com.gallevia.babyschedule.data.model.OvertiredRisk
import com.gallevia.babyschedule.data.model.RecordType
import com.gallevia.babyschedule.data.model.WakeWindowAnalysis
import com.gallevia.babyschedule.util.DateUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.math.abs

/**
 * 核心逻辑引擎：清醒窗口估算、过度疲劳预测、规律性评分与交接单草拟
 */
object RoutineHandoverEngine {

    private const val ONE_DAY_MS = 24 * 60 * 60 * 1000L
    private const val ONE_HOUR_MS = 60 * 60 * 1000L
    /**
     * Timestamps are epoch milliseconds; minute counts below come from integer division by
     * ONE_MINUTE_MS, so partial minutes are dropped.
     */
    private const val ONE_MINUTE_MS = 60 * 1000L

    /**
     * 根据月龄获取推荐清醒窗口范围（单位：分钟）
     * - 1 月及以下：45-75 分钟
     * - 2-3 月：75-110 分钟
     * - 4-5 月：90-135 分钟
     * - 6-8 月：120-180 分钟
     * - 9-11 月：150-210 分钟
     * - 12-17 月：180-270 分钟
     * - 18-23 月：240-330 分钟
     * - 24 月及以上：300-390 分钟
     */
    fun expectedWakeRangeForAge(ageMonths: Int): IntRange {
        // Branches are tried top-down, so each bound is an inclusive upper limit: age 3 gets
        // 75..110 and age 4 gets 90..135, while zero or negative ages land in the first band.
        return when {
            ageMonths <= 1 -> 45..75
            ageMonths <= 3 -> 75..110
            ageMonths <= 5 -> 90..135
            ageMonths <= 8 -> 120..180
            ageMonths <= 11 -> 150..210
            ageMonths <= 17 -> 180..270
            ageMonths <= 23 -> 240..330
            else -> 300..390
        }
    }

    /**
     * 核心算法：计算清醒窗口预测与过度疲劳风险
     */
    fun computeWakeAnalysis(
        baby: BabyProfile?,
        records: List<BabyRecord>,
        nowMillis: Long = System.currentTimeMillis()
    ): WakeWindowAnalysis {
        // 获取月龄，默认采用 9 个月预设
        val ageMonths = if (baby != null && baby.birthTimeMs > 0) {
            // Whole years times 12 plus leftover months, e.g. 1 year 3 months gives 15; the clamp
            // keeps a birth time later than now from giving a negative age.
            val (years, months) = DateUtils.ageInYearsMonths(baby.birthTimeMs, nowMillis)
            (years * 12 + months).coerceAtLeast(0)
        } else {
            // Used when there is no profile or birthTimeMs is not positive; 9 maps to the 150..210
            // band.
            DEFAULT_FALLBACK_AGE_MONTHS
        }

        val expectedRange = expectedWakeRangeForAge(ageMonths)

        // 查找截至当前最近一次的睡眠记录
        val lastWakeRecord = records
            .filter { it.type == RecordType.SLEEP && it.timestamp <= nowMillis }
            .sortedByDescending { it.timestamp }
            .firstOrNull()

        // Declared without initialisers; each branch of the if below must assign awakeMinutes and
        // risk exactly once.
        val awakeMinutes: Int
        var windowEnd: String
        val risk: OvertiredRisk

        // No sleep record at or before nowMillis, so there is no wake start to count from.
        if (lastWakeRecord == null) {
            // 从未有过睡眠记录，仅给出参考清醒时长（计入 LOW）
            awakeMinutes = 0
            windowEnd = "建议清醒 ${formatDuration(expectedRange.first)}–${formatDuration(expectedRange.last)}"
            risk = OvertiredRisk.LOW
        } else {
            // 优先读取 metric 结束时间戳（endTime），其次才是 record 的 timestamp
            val awakeStart = resolveWakeTimestamp(lastWakeRecord, nowMillis)
            // Floored to whole minutes; the clamp keeps the count at zero or above.
            awakeMinutes = ((nowMillis - awakeStart) / ONE_MINUTE_MS).toInt().coerceAtLeast(0)

            // Window edges are offsets from the wake start, e.g. 9 months awake since 10:00 gives
            // 12:30–13:30.
            val endAtMin = awakeStart + expectedRange.first * ONE_MINUTE_MS
            val endAtMax = awakeStart + expectedRange.last * ONE_MINUTE_MS

            windowEnd = "${formatTime(endAtMin)}–${formatTime(endAtMax)}"

            // 过度疲劳风险判定
            val rangeSpan = expectedRange.last - expectedRange.first
            // The warning threshold sits 60% into the range, truncated: for 150..210 the span is
            // 60, 60 × 0.6 = 36, so warningMin is 186.
            val warningMin = expectedRange.first + (rangeSpan * 0.6f).toInt()

            // HIGH is tested first and only for minutes strictly above the upper bound; for 9
            // months, 185 is LOW, 186 to 210 is MEDIUM and 211 is HIGH.
            risk = when {
                awakeMinutes > expectedRange.last -> OvertiredRisk.HIGH
                awakeMinutes >= warningMin -> OvertiredRisk.MEDIUM
                else -> OvertiredRisk.LOW
            }

            if (risk == OvertiredRisk.HIGH) {
                // Only the HIGH case adds the overdue note, which is why windowEnd is a var.
                windowEnd += "（已超时，建议及时安抚哄睡）"
            }
        }

        // 统计过去 48 小时的微习惯评分
        val limitTimestamp = nowMillis - 48 * ONE_HOUR_MS
        // Both ends are inclusive, so records stamped after nowMillis are left out of the 48-hour
        // lists.
        val recentRecords = records.filter {
            it.timestamp in limitTimestamp..nowMillis
        }

        val feedEvents = recentRecords
            .filter { it.type == RecordType.FEED }
            .sortedBy { it.timestamp }
        val sleepEvents = recentRecords
            .filter { it.type == RecordType.SLEEP }
            .sortedBy { it.timestamp }

        // Filters the full record list, not the 48-hour subset, through DateUtils.isSameDay
        // against nowMillis.
        val todayRecords = records.filter { DateUtils.isSameDay(it.timestamp, nowMillis) }

        // Must run after risk is settled, because the sleep part of the score is graded by that
        // risk.
        val score = computeRegularityScore(
            feedEvents = feedEvents,
            sleepEvents = sleepEvents,
            todayRecords = todayRecords,
            overtiredRisk = risk
        )

        val suggestions = buildSuggestions(
            ageMonths = ageMonths,
            expectedRange = expectedRange,
            awakeMinutes = awakeMinutes,
            overtiredRisk = risk,
            recentFeeds = feedEvents,
            recentSleeps = sleepEvents
        )

        return WakeWindowAnalysis(
            ageMonths = ageMonths,
            expectedWakeMinRange = expectedRange,
            currentAwakeMinutes = awakeMinutes,
            nextNapWindowText = windowEnd,
            overtiredRisk = risk,
            regularityScore = score,
            suggestions = suggestions
        )
    }

    /**
     * 计算用药安全状态（复测与用药间隔检测）
     */
    fun evaluateMedicationSafety(
        records: List<BabyRecord>,
        medConfigs: Map<String, Int>,
        nowMillis: Long = System.currentTimeMillis()
    ): MedicationSafetyStatus? {
        // Picks the latest medicine record at or before now; with none, null tells
        // buildHandoverDraft to show its no-medication text.
        val lastMedRecord = records
            .filter { it.type == RecordType.MEDICINE && it.timestamp <= nowMillis }
            .maxByOrNull { it.timestamp } ?: return null

        // A blank title becomes the default name, and that same name is the key looked up in
        // medConfigs.
        val medName = lastMedRecord.title.trim().ifBlank { "常规用药" }
        // The configured value is used as hours; a name missing from the map falls back to 6.
        val configuredHours = medConfigs[medName] ?: DEFAULT_SAFE_INTERVAL_HOURS
        // Clamped to 1..24 hours, so 0 becomes 1 and 36 becomes 24.
        val safeIntervalHours = configuredHours.coerceIn(1, 24)

        val elapsedMin = ((nowMillis - lastMedRecord.timestamp) / ONE_MINUTE_MS).toInt().coerceAtLeast(0)
        val safeIntervalMin = safeIntervalHours * 60
        // E.g. a 6 h interval is 360 min; 250 min elapsed leaves 110. isSafeNow is true only once
        // this reaches 0.
        val remainingMin = (safeIntervalMin - elapsedMin).coerceAtLeast(0)

        return MedicationSafetyStatus(
            medicineName = medName,
            lastDoseMillis = lastMedRecord.timestamp,
            safeIntervalHours = safeIntervalHours,
            remainingMinutes = remainingMin,
            isSafeNow = remainingMin == 0
        )
    }

    /**
     * 构建护理交接单草稿
     */
    fun buildHandoverDraft(
        fromRole: CaregiverRole,
        toRole: CaregiverRole,
        records: List<BabyRecord>,
        medConfigs: Map<String, Int>,
        nowMillis: Long = System.currentTimeMillis()
    ): CareHandoverSlip {
        val limit24 = nowMillis - ONE_DAY_MS
        // Sorted newest first, so each find below returns the most recent record of its type
        // within 24 hours.
        val recent24 = records.filter { it.timestamp in limit24..nowMillis }
            .sortedByDescending { it.timestamp }

        // 24 小时内最新的喂养记录
        val lastFeed = recent24.find { it.type == RecordType.FEED }
        val feedSummary = if (lastFeed != null) {
            // The amount metric is truncated to Int; a missing, zero or negative value shows the
            // time only.
            val amount = lastFeed.metric("amount")?.toInt()
            val detail = if (amount != null && amount > 0) " · ${amount}ml" else ""
            "${formatTime(lastFeed.timestamp)}$detail"
        } else "近 24 小时暂无喂养记录"

        // 24 小时内最新的睡眠记录
        val lastSleep = recent24.find { it.type == RecordType.SLEEP }
        val sleepSummary = if (lastSleep != null) {
            // The duration metric is read as minutes and rendered through formatDuration.
            val duration = lastSleep.metric("duration")?.toInt()
            val detail = if (duration != null && duration > 0) {
                " · 睡了 ${formatDuration(duration)}"
            } else ""
            "${formatTime(lastSleep.timestamp)}$detail"
        } else "近 24 小时暂无睡眠记录"

        // 用药安全确认情况
        val medStatus = evaluateMedicationSafety(records, medConfigs, nowMillis)
        // There are three outcomes: no medicine record at all, interval elapsed, or still waiting
        // with the remaining time shown.
        val medSafety = if (medStatus == null) {
            "近阶段暂无用药记录"
        } else if (medStatus.isSafeNow) {
            "「${medStatus.medicineName}」已过安全间隔（${medStatus.safeIntervalHours}h），当前可安全核对"
        } else {
            "「${medStatus.medicineName}」距上次未满 ${medStatus.safeIntervalHours}h" +
                "（还需等待 ${formatDuration(medStatus.remainingMinutes)}）"
        }

        // 标准护理间隙检查项
        val checklist = listOf(
            HandoverChecklistItem("bottle", "奶瓶与辅食餐具清洗消毒", false),
            HandoverChecklistItem("burp", "喂奶后竖抱拍嗝防吐奶", false),
            HandoverChecklistItem("med_temp", "体温复测与用药间隔确认", false),
            HandoverChecklistItem("diaper_supply", "尿布台纸巾、护臀膏与纸尿裤补足", false)
        )

        // Each call draws a fresh random UUID, so two drafts from the same records differ in id.
        // The note, acknowledgement and sync fields keep their defaults, so the sync state starts
        // as PENDING.
        return CareHandoverSlip(
            id = UUID.randomUUID().toString(),
            createdAt = nowMillis,
            fromRole = fromRole,
            toRole = toRole,
            lastFeedSummary = feedSummary,
            lastSleepSummary = sleepSummary,
            medSafetySummary = medSafety,
            checklist = checklist
        )
    }

    /**
     * 默认护理间隙检查清单
     */
    fun defaultChecklist(): List<HandoverChecklistItem> = listOf(
        HandoverChecklistItem("bottle", "奶瓶与辅食餐具清洗消毒", false),
        HandoverChecklistItem("burp", "喂奶后竖抱拍嗝防吐奶", false),
        HandoverChecklistItem("med_temp", "体温复测与用药间隔确认", false),
        HandoverChecklistItem("diaper_supply", "尿布台纸巾、护臀膏与纸尿裤补足", false)
    )

    /**
     * 辅助：格式化时长（分钟转可读形式）
     */
    fun formatDuration(totalMinutes: Int): String {
        // Negative input shows as 0分钟; examples are 90 → 1小时30分, 120 → 2小时 and 45 → 45分钟.
        val mins = totalMinutes.coerceAtLeast(0)
        val hours = mins / 60
        val remainingMins = mins % 60
        return when {
            hours > 0 && remainingMins > 0 -> "${hours}小时${remainingMins}分"
            hours > 0 -> "${hours}小时"
            else -> "${remainingMins}分钟"
        }
    }

    private fun resolveWakeTimestamp(sleep: BabyRecord, nowMillis: Long): Long {
        // 优先用 endTime
        val endTime = sleep.metric("endTime")
        // The value is used as a wake time only when it exceeds 1e12; otherwise the record's own
        // timestamp is used.
        if (endTime != null && endTime > 1_000_000_000_000f) { // >1e12 视为 ms 时间戳
            // Capped at now, so a future end time yields zero awake minutes.
            return endTime.toLong().coerceAtMost(nowMillis)
        }
        // 其次用 record.timestamp
        return sleep.timestamp.coerceAtMost(nowMillis)
    }

    const val DEFAULT_FALLBACK_AGE_MONTHS = 9
    const val DEFAULT_SAFE_INTERVAL_HOURS = 6

    /**
     * 规律性评分：喂养间隔稳定性 + 清醒窗口健康度 + 当日日志完整度
     */
    private fun computeRegularityScore(
        feedEvents: List<BabyRecord>,
        sleepEvents: List<BabyRecord>,
        todayRecords: List<BabyRecord>,
        overtiredRisk: OvertiredRisk
    ): Int {
        // With no feed, sleep or same-day records at all, the score is 0 without grading.
        if (feedEvents.isEmpty() && sleepEvents.isEmpty() && todayRecords.isEmpty()) return 0

        // 1) 喂养间隔稳定性（40 分）
        val feedScore = when {
            feedEvents.isEmpty() -> 0
            // A single feed has no gap to measure, so it gets a fixed 22 of 40.
            feedEvents.size == 1 -> 22
            else -> {
                // These are gaps in minutes between consecutive feeds (the list is sorted
                // ascending); only gaps of 45..480 are kept.
                val gaps = (1 until feedEvents.size).map {
                    ((feedEvents[it].timestamp - feedEvents[it - 1].timestamp) / ONE_MINUTE_MS).toInt()
                }.filter { it in 45..480 } // 剔除极端异常（<45 分 或 >8h 不计入规律评分）
                // When every gap is filtered out, the score is 20.
                if (gaps.isEmpty()) 20
                else {
                    val avg = gaps.average()
                    // This is the mean absolute deviation from the average gap. E.g. gaps 180 and
                    // 240 give avg 210 and deviation 30, so penalty 2 and 40 − 2 = 38.
                    val deviation = gaps.map { abs(it - avg) }.average()
                    val healthy = avg in 120.0..300.0
                    val base = if (healthy) 40 else 32
                    val penalty = (deviation / 12.0).toInt()
                    (base - penalty).coerceIn(18, 40)
                }
            }
        }

        // 2) 清醒窗口健康（35 分）
        val sleepScore = when {
            sleepEvents.isEmpty() -> 0
            // With one sleep record the score is scaled lower than with two or more, but still
            // ordered LOW > MEDIUM > HIGH.
            sleepEvents.size == 1 -> when (overtiredRisk) {
                OvertiredRisk.LOW -> 26
                OvertiredRisk.MEDIUM -> 22
                OvertiredRisk.HIGH -> 14
            }
            else -> when (overtiredRisk) {
                OvertiredRisk.LOW -> 35
                OvertiredRisk.MEDIUM -> 28
                OvertiredRisk.HIGH -> 18
            }
        }

        // 3) 当日日志完整度（25 分）：喂养 10 分、睡眠 10 分、排便/体温 5 分
        val hasFeedToday = todayRecords.any { it.type == RecordType.FEED }
        val hasSleepToday = todayRecords.any { it.type == RecordType.SLEEP }
        val hasCareToday = todayRecords.any {
            it.type == RecordType.DIAPER || it.type == RecordType.TEMP
        }
        // At most 25 points; the parts cap at 40 + 35 + 25 = 100, so the final clamp only bounds
        // the sum.
        val coverScore = (if (hasFeedToday) 10 else 0) +
            (if (hasSleepToday) 10 else 0) +
            (if (hasCareToday) 5 else 0)

        return (feedScore + sleepScore + coverScore).coerceIn(0, 100)
    }

    /**
     * 基于规则生成 3 条建议
     */
    private fun buildSuggestions(
        ageMonths: Int,
        expectedRange: IntRange,
        awakeMinutes: Int,
        overtiredRisk: OvertiredRisk,
        recentFeeds: List<BabyRecord>,
        recentSleeps: List<BabyRecord>
    ): List<String> {
        // The first suggestion follows the risk; only HIGH quotes the actual awake minutes.
        val s1 = when (overtiredRisk) {
            OvertiredRisk.LOW -> "$ageMonths 月龄参考清醒窗口为 ${formatDuration(expectedRange.first)}–${formatDuration(expectedRange.last)}，当前状态平稳。"
            OvertiredRisk.MEDIUM -> "即将进入困倦窗口（建议清醒 ${formatDuration(expectedRange.first)}–${formatDuration(expectedRange.last)}），可提前拉窗帘准备入睡。"
            OvertiredRisk.HIGH -> "已连续清醒 ${formatDuration(awakeMinutes)}，超过 $ageMonths 月龄推荐上限，建议先减少声光刺激并尽快安抚入睡。"
        }
        // recentFeeds is the 48-hour feed list, so its size is a two-day count.
        val s2 = if (recentFeeds.size < 2) {
            "今日可按固定节奏记录喂养时间与奶量，系统将自动评估喂养间隔稳定性。"
        } else {
            "近两日已记录 ${recentFeeds.size} 次喂养，保持「吃—玩—睡」顺序有助于拉长夜间连续睡眠。"
        }
        val s3 = if (recentSleeps.isEmpty()) {
            "每次醒来后记录一次睡眠，即可实时倒推下一觉最佳入睡时间窗。"
        } else {
            "多看护人接力带娃前请先同步交接单，确认末次喂奶、睡眠与用药安全间隔。"
        }
        // The list always has three entries in a fixed order: risk, feeding, sleep.
        return listOf(s1, s2, s3)
    }

    private fun formatTime(millis: Long): String {
        // A new formatter is built per call; it renders hours and minutes in the JVM default time
        // zone.
        val fmt = SimpleDateFormat("HH:mm", Locale.CHINA)
        return fmt.format(Date(millis))
    }
}
