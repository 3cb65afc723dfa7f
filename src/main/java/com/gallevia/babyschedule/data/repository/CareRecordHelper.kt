/*
 * Helpers for the care-record table. They filter records, group them by day into header and row
 * items, and turn each record's metrics into a one-line summary. Clock times are stored as floats
 * in HHMM form, such as 705 for 07:05, and sleep spans are converted to minutes. The usual order
 * is filterRecords, which returns records newest first, then buildCareTableItems on that result.
 * Row building reads the caregiver from tags through extractCaregiver and builds text through
 * formatMetricsSummary. Caregiver tags are written back through withCaregiver, which keeps at most
 * one prefixed caregiver tag at the front.
 */
package com.gallevia.babyschedule.data.repository

import com.gallevia.babyschedule.data.model.BabyRecord
import com.gallevia.babyschedule.data.model.RecordCategory
import com.gallevia.babyschedule.data.model.RecordType
import com.gallevia.babyschedule.util.DateUtils
import java.util.Calendar
import java.util.Locale

/**
 * 记录表格「全量记录」能力：筛选、日期分组、指标解析、睡眠跨天换算。
 */
object CareRecordHelper {

    /**
     * Tags starting with this prefix hold a free-text caregiver name, and they win over plain role
     * tags when the caregiver is read.
     */
    const val CAREGIVER_PREFIX = "看护:"

    /**
     * Bare tags equal to one of these roles also count as a caregiver tag, both when reading and
     * when stripping.
     */
    val CAREGIVER_ROLES = listOf("妈妈", "爸爸", "外婆", "奶奶", "阿姨")

    /** 护理记录类型 */
    val ALL_CARE_TYPES: Set<RecordType> = setOf(
        RecordType.FEED,
        RecordType.SLEEP,
        RecordType.DIAPER,
        RecordType.STOOL,
        RecordType.TEMP,
        RecordType.MEDICINE,
    )

    /**
     * This and the lists below are looked up by a stored float metric index through getOrNull. An
     * index that is out of range or negative simply adds nothing to the summary.
     */
    private val FEED_METHODS = listOf("母乳亲喂", "奶瓶喂养", "辅食喂养")

    private val SLEEP_TYPES = listOf("小睡", "夜觉")

    private val DIAPER_KINDS = listOf("小便", "大便", "混合", "干爽")

    private val DIAPER_STATES = listOf("正常", "偏软", "偏硬")

    private val TEMP_PARTS = listOf("额头", "耳温", "腋下", "口腔")

    private val STOOL_STATES = listOf("成形", "糊状", "水样", "干硬")

    private val STOOL_COLORS = listOf("金黄", "绿色", "褐色", "黑色")

    enum class CareZone {
        /** 全量记录（护理类 + 疫苗） */
        ALL,

        /** 饮食·睡眠 */
        FEED_SLEEP,

        /** 身体·疫苗 */
        HEALTH_VACCINE,
    }

    enum class CareTimeRange {
        ALL,
        TODAY,
        LAST_3_DAYS,
        THIS_WEEK,
    }

    data class CareFilterSpec(
        val zone: CareZone = CareZone.ALL,
        val keyword: String = "",
        /** 空表示不限制 */
        val selectedTypes: Set<RecordType> = emptySet(),
        /** 是否包含疫苗分类记录 */
        val includeVaccine: Boolean = false,
        val timeRange: CareTimeRange = CareTimeRange.ALL,
    ) {
        /**
         * The zone is left out on purpose, so this is true only when a popup criterion narrows the
         * current zone.
         */
        val hasPopupFilter: Boolean
            get() = keyword.isNotBlank() ||
                selectedTypes.isNotEmpty() ||
                includeVaccine ||
                timeRange != CareTimeRange.ALL
    }

    sealed class CareTableItem {
        data class DateHeader(
            val title: String,
            val dayKey: String,
            val count: Int,
        ) : CareTableItem()

        data class CareRow(
            val record: BabyRecord,
            val timeText: String,
            val caregiver: String?,
            val metricsSummary: String,
            val isFirstInDay: Boolean,
            val isLastInDay: Boolean,
        ) : CareTableItem()
    }

    /**
     * A prefixed tag is checked first and ends the search even when it is blank. For ["看护: ",
     * "妈妈"] this returns null, not the role.
     */
    fun extractCaregiver(tags: List<String>): String? {
        tags.firstOrNull { it.startsWith(CAREGIVER_PREFIX) }?.let {
            return it.removePrefix(CAREGIVER_PREFIX).trim().takeIf { s -> s.isNotEmpty() }
        }
        return tags.firstOrNull { it in CAREGIVER_ROLES }
    }

    /**
     * Removes both caregiver forms, so withCaregiver can re-add a single canonical tag.
     */
    fun stripCaregiverTags(tags: List<String>): List<String> =
        tags.filterNot { it.startsWith(CAREGIVER_PREFIX) || it in CAREGIVER_ROLES }

    /**
     * A null or blank caregiver only strips the tags. Otherwise the prefixed tag is put first,
     * followed by the other tags in their original order.
     */
    fun withCaregiver(tags: List<String>, caregiver: String?): List<String> {
        val cleaned = stripCaregiverTags(tags)
        val name = caregiver?.trim().orEmpty()
        return if (name.isEmpty()) cleaned else listOf("$CAREGIVER_PREFIX$name") + cleaned
    }

    /**
     * Encodes the local time, in the default time zone, as hour*100+minute. For example, 21:08
     * becomes 2108f, the format that parseHhMm accepts.
     */
    fun toHhMmFloat(timeMs: Long): Float {
        val cal = Calendar.getInstance(Locale.CHINA).apply { timeInMillis = timeMs }
        return (cal.get(Calendar.HOUR_OF_DAY) * 100 + cal.get(Calendar.MINUTE)).toFloat()
    }

    fun formatHhMm(value: Float?): String {
        val pair = parseHhMm(value) ?: return ""
        return String.format(Locale.CHINA, "%02d:%02d", pair.first, pair.second)
    }

    /**
     * Any fraction is truncated, so 7.9 reads as 00:07. Values whose last two digits are over 59,
     * such as 1275, are rejected rather than carried into the hour.
     */
    fun parseHhMm(value: Float?): Pair<Int, Int>? {
        if (value == null || value.isNaN() || value < 0) return null
        val hhmm = value.toInt()
        if (hhmm > 2359) return null
        val h = hhmm / 100
        val m = hhmm % 100
        if (h !in 0..23 || m !in 0..59) return null
        return h to m
    }

    /** 跨天睡眠时长（分钟），起床 <= 入睡时按次日计算 */
    fun computeSleepDurationMinutes(startHhMm: Float?, endHhMm: Float?): Int? {
        // A missing or invalid start or end gives null and not zero, so callers can tell "unknown"
        // apart from a real span.
        val (sh, sm) = parseHhMm(startHhMm) ?: return null
        val (eh, em) = parseHhMm(endHhMm) ?: return null
        val startMin = sh * 60 + sm
        var endMin = eh * 60 + em
        // A wake time equal to or earlier than bedtime wraps into the next day. For 2230 to 615,
        // start is 1350 and end is 375+1440=1815, which gives 465 minutes. Equal times give 1440.
        if (endMin <= startMin) endMin += 24 * 60
        return (endMin - startMin).coerceAtLeast(1)
    }

    /**
     * A vaccine-category record counts whatever its type is.
     */
    fun isCareRecord(record: BabyRecord): Boolean =
        record.type in ALL_CARE_TYPES || record.category == RecordCategory.VACCINE

    fun matchesZone(record: BabyRecord, zone: CareZone): Boolean = when (zone) {
        CareZone.ALL -> isCareRecord(record)
        CareZone.FEED_SLEEP ->
            record.type == RecordType.FEED || record.type == RecordType.SLEEP
        CareZone.HEALTH_VACCINE ->
            record.type == RecordType.TEMP ||
                record.type == RecordType.MEDICINE ||
                record.category == RecordCategory.VACCINE
    }

    /**
     * The zone, the type or vaccine choice, the time range and the keyword are applied in that
     * order. The result is sorted newest first.
     */
    fun filterRecords(
        source: List<BabyRecord>,
        spec: CareFilterSpec,
        nowMs: Long = System.currentTimeMillis(),
    ): List<BabyRecord> {
        val keyword = spec.keyword.trim()
        // Choosing only the vaccine option, with no types selected, still turns the filter on. In
        // that case only vaccine-category records pass.
        val typeFilterActive = spec.selectedTypes.isNotEmpty() || spec.includeVaccine

        return source.asSequence()
            .filter { matchesZone(it, spec.zone) }
            .filter {
                !typeFilterActive || spec.selectedTypes.contains(it.type) ||
                    (spec.includeVaccine && it.category == RecordCategory.VACCINE)
            }
            .filter { matchesTimeRange(it.timestamp, spec.timeRange, nowMs) }
            .filter { record ->
                if (keyword.isEmpty()) return@filter true
                // The search is case-insensitive across title, content, location and every tag, so
                // caregiver tags can be found by name.
                record.title.contains(keyword, ignoreCase = true) ||
                    record.content.contains(keyword, ignoreCase = true) ||
                    record.location.contains(keyword, ignoreCase = true) ||
                    record.tags.any { it.contains(keyword, ignoreCase = true) }
            }
            .sortedByDescending { it.timestamp }
            .toList()
    }

    fun matchesTimeRange(
        timestampMs: Long,
        range: CareTimeRange,
        nowMs: Long = System.currentTimeMillis(),
    ): Boolean {
        // The ALL range returns here, before the day difference is computed.
        if (range == CareTimeRange.ALL) return true
        val daysAgo = DateUtils.daysBetweenMidnight(timestampMs, nowMs)
        return when (range) {
            CareTimeRange.ALL -> true
            CareTimeRange.TODAY -> daysAgo == 0
            // Each range counts calendar days back from now, today included. Any value outside
            // 0..N fails, and that includes negative differences.
            CareTimeRange.LAST_3_DAYS -> daysAgo in 0..2
            CareTimeRange.THIS_WEEK -> daysAgo in 0..6
        }
    }

    fun buildCareTableItems(
        records: List<BabyRecord>,
        nowMs: Long = System.currentTimeMillis(),
    ): List<CareTableItem> {
        if (records.isEmpty()) return emptyList()

        // A LinkedHashMap keeps the order in which days are first seen. Because the input is
        // walked newest first, day groups come out latest day first.
        val byDay = LinkedHashMap<String, MutableList<BabyRecord>>()
        for (record in records.sortedByDescending { it.timestamp }) {
            val key = DateUtils.dayKey(record.timestamp)
            byDay.getOrPut(key) { mutableListOf() }.add(record)
        }

        // The capacity equals one row per record plus one header per day, which is the exact final
        // size.
        val items = ArrayList<CareTableItem>(records.size + byDay.size)
        for ((dayKey, dayRecords) in byDay) {
            val sorted = dayRecords.sortedByDescending { it.timestamp }
            // The header title is taken from the newest record in the group, and count is how many
            // rows follow under this header.
            items += CareTableItem.DateHeader(
                title = DateUtils.groupTitle(sorted.first().timestamp, nowMs),
                dayKey = dayKey,
                count = sorted.size,
            )
            // The first and last flags mark group edges, and a day with a single record has both
            // set to true.
            sorted.forEachIndexed { index, record ->
                items += CareTableItem.CareRow(
                    record = record,
                    timeText = DateUtils.timeText(record.timestamp),
                    caregiver = extractCaregiver(record.tags),
                    metricsSummary = formatMetricsSummary(record),
                    isFirstInDay = index == 0,
                    isLastInDay = index == sorted.lastIndex,
                )
            }
        }
        return items
    }

    fun formatMetricsSummary(record: BabyRecord): String = when (record.type) {
        RecordType.FEED -> buildList {
            record.metric("amount")?.takeIf { it > 0 }?.let { add("奶量 ${formatNumber(it)}ml") }
            // The method index is read as a float and truncated, so 1.0 selects the second feeding
            // method.
            record.metric("methodIndex")?.toInt()?.let { FEED_METHODS.getOrNull(it)?.let(::add) }
            record.metric("duration")?.takeIf { it > 0 }?.let {
                add("${formatNumber(it)}分钟")
            }
        }.joinToString(" · ")

        RecordType.SLEEP -> buildList {
            val start = record.metric("startTime")?.let(::formatHhMm).orEmpty()
            val end = record.metric("endTime")?.let(::formatHhMm).orEmpty()
            // An end time without a start adds no time text. A start alone shows as still in
            // progress.
            if (start.isNotEmpty() && end.isNotEmpty()) {
                add("$start-$end")
            } else if (start.isNotEmpty()) {
                add("${start}入睡(进行中)")
            }
            // A stored duration takes priority. Only a missing one falls back to the computed
            // span. A stored 0 is non-null, so nothing is computed and the filter below hides it.
            val duration = record.metric("duration")?.toInt()
                ?: computeSleepDurationMinutes(
                    record.metric("startTime"),
                    record.metric("endTime"),
                )
            duration?.takeIf { it > 0 }?.let {
                add(RoutineHandoverEngine.formatDuration(it))
            }
            record.metric("typeIndex")?.toInt()?.let { SLEEP_TYPES.getOrNull(it)?.let(::add) }
        }.joinToString(" · ")

        RecordType.DIAPER -> buildList {
            record.metric("kindIndex")?.toInt()?.let { DIAPER_KINDS.getOrNull(it)?.let(::add) }
            record.metric("stateIndex")?.toInt()?.let { DIAPER_STATES.getOrNull(it)?.let(::add) }
        }.joinToString(" · ")

        RecordType.TEMP -> buildList {
            record.metric("value")?.let { add("${formatDecimal(it)}℃") }
            record.metric("partIndex")?.toInt()?.let { TEMP_PARTS.getOrNull(it)?.let(::add) }
        }.joinToString(" · ")

        RecordType.GROWTH -> buildList {
            record.metric("height")?.let { add("身高 ${formatDecimal(it)}cm") }
            record.metric("weight")?.let { add("体重 ${formatDecimal(it)}kg") }
            record.metric("head")?.let { add("头围 ${formatDecimal(it)}cm") }
        }.joinToString(" · ")

        RecordType.STOOL -> buildList {
            record.metric("stateIndex")?.toInt()?.let { STOOL_STATES.getOrNull(it)?.let(::add) }
            record.metric("colorIndex")?.toInt()?.let { STOOL_COLORS.getOrNull(it)?.let(::add) }
        }.joinToString(" · ")

        RecordType.MEDICINE -> buildList {
            if (record.title.isNotBlank()) add(record.title.trim())
            // Only a positive dose value is shown, and it is formatted like any other number, for
            // example 2.5 shows as "剂量 2.5".
            record.metric("doseIndex")?.takeIf { it > 0 }?.let {
                add("剂量 ${formatNumber(it)}")
            }
        }.joinToString(" · ")

        // The diary summary is just the trimmed title, which is empty when the title is blank.
        RecordType.DIARY -> record.title.trim()
    }

    /**
     * Whole values print without decimals, so 120.0 prints as "120". Other values get one decimal
     * place, so 36.75 prints as "36.8".
     */
    private fun formatNumber(value: Float): String {
        val intVal = value.toInt()
        return if (value == intVal.toFloat()) intVal.toString()
        else String.format(Locale.CHINA, "%.1f", value)
    }

    private fun formatDecimal(value: Float): String {
        val intVal = value.toInt()
        return if (value == intVal.toFloat()) intVal.toString()
        else String.format(Locale.CHINA, "%.1f", value)
    }
}
