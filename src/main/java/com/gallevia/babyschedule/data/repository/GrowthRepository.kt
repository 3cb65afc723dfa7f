/*
 * Turns the current baby's records from RecordRepository and milestones from MilestoneRepository
 * into period totals, chart series and age-stage tips. summary counts from periodStart up to now.
 * charts builds seven day-long buckets ending today, plus growth curves over every growth record.
 * The baby's age comes from BabyRepository.current's birth time through DateUtils. Nothing is
 * cached here: each call works its figures out again from the repositories, which filter to the
 * current baby at the time of the call.
 */
package com.gallevia.babyschedule.data.repository

import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.data.model.GrowthSuggestion
import com.gallevia.babyschedule.data.model.PeriodSummary
import com.gallevia.babyschedule.data.model.RecordCategory
import com.gallevia.babyschedule.data.model.RecordType
import com.gallevia.babyschedule.util.DateUtils
import java.util.Calendar

/** The growth tab's figures, worked out from the current baby's records and milestones. */
object GrowthRepository {

    enum class Period(val labelRes: Int) {
        WEEK(R.string.growth_card_week),
        MONTH(R.string.growth_card_month),
        YEAR(R.string.growth_card_year),
    }

    /** Chart series as (x, y) points; the daily series run over the last seven days, oldest first. */
    data class ChartSeries(
        val heightPoints: List<Pair<Float, Float>> = emptyList(),
        val weightPoints: List<Pair<Float, Float>> = emptyList(),
        val feedTrendPoints: List<Pair<Float, Float>> = emptyList(),
        val sleepDailyPoints: List<Pair<Float, Float>> = emptyList(),
        val tempPoints: List<Pair<Float, Float>> = emptyList(),
        val nightWakeCount: Int = 0,
        val vaccineDone: Int = 0,
        val vaccineTotal: Int = 0,
    )

    private const val DAY_MS = 86_400_000L
    private const val CHART_DAYS = 7

    /** Age in months at which each dose of the national infant schedule is due. */
    private val VACCINE_DUE_MONTHS = listOf(0, 0, 1, 2, 3, 3, 4, 4, 5, 6, 6, 8, 8, 9, 18, 18, 24)

    /**
     * Every period starts at midnight of some day. Example: with now on Wednesday the 10th, WEEK
     * starts on Thursday the 4th, so seven days count including today; MONTH starts on the 1st and
     * YEAR on 1 January.
     */
    fun periodStart(period: Period, now: Long): Long = Calendar.getInstance().apply {
        timeInMillis = DateUtils.startOfDay(now)
        when (period) {
            Period.WEEK -> add(Calendar.DAY_OF_YEAR, -6)
            Period.MONTH -> set(Calendar.DAY_OF_MONTH, 1)
            Period.YEAR -> set(Calendar.DAY_OF_YEAR, 1)
        }
    }.timeInMillis

    fun summary(period: Period, now: Long): PeriodSummary {
        val start = periodStart(period, now)
        // The window runs from periodStart to now, both ends included; all() already holds only
        // the current baby's records.
        val records = RecordRepository.all().filter { it.timestamp in start..now }
        val feeds = records.filter { it.type == RecordType.FEED }
        // Height and weight ignore the period. byType is newest first, so each takes the newest
        // growth record that has the metric, or 0 when none has it.
        val growth = RecordRepository.byType(RecordType.GROWTH)
        return PeriodSummary(
            feedCount = feeds.size,
            feedTotalMl = feeds.sumOf { (it.metric("amount") ?: 0f).toDouble() }.toFloat(),
            sleepMinutes = records.filter { it.type == RecordType.SLEEP }
                .sumOf { (it.metric("duration") ?: 0f).toDouble() }.toFloat(),
            newMilestones = MilestoneRepository.all().count { it.timestamp in start..now },
            latestHeight = growth.firstNotNullOfOrNull { it.metric("height") } ?: 0f,
            latestWeight = growth.firstNotNullOfOrNull { it.metric("weight") } ?: 0f,
        )
    }

    fun charts(now: Long): ChartSeries {
        // Reversed to oldest first; each point's x is the reading's index among the readings, not
        // its time.
        val growth = RecordRepository.byType(RecordType.GROWTH).reversed()
        // Seven buckets: today's midnight and the six days before it, each one a fixed 24-hour
        // step from the first.
        val firstDay = DateUtils.startOfDay(now) - (CHART_DAYS - 1) * DAY_MS
        val recent = RecordRepository.all().filter { it.timestamp >= firstDay }
        fun daily(type: RecordType, value: (List<Float>) -> Float, key: String) = (0 until CHART_DAYS).map { day ->
            val from = firstDay + day * DAY_MS
            // Records without the key are dropped, and a day with no values plots 0. Example:
            // feeds of 120 and 90 ml on day 6 give the point (6, 210).
            val values = recent.filter { it.type == type && it.timestamp in from until from + DAY_MS }.mapNotNull { it.metric(key) }
            day.toFloat() to if (values.isEmpty()) 0f else value(values)
        }
        // With no baby or no birth time, age is measured from now, so it is 0 months and
        // vaccineTotal counts only the two doses due at month 0.
        val birth = BabyRepository.current()?.birthTimeMs?.takeIf { it > 0 } ?: now
        val (years, months) = DateUtils.ageInYearsMonths(birth, now)
        // vaccineDone counts every vaccine-category record of the baby. vaccineTotal counts the
        // doses due by the age in months, for example 11 at six months.
        return ChartSeries(
            heightPoints = growth.mapNotNull { it.metric("height") }.mapIndexed { i, v -> i.toFloat() to v },
            weightPoints = growth.mapNotNull { it.metric("weight") }.mapIndexed { i, v -> i.toFloat() to v },
            feedTrendPoints = daily(RecordType.FEED, { it.sum() }, "amount"),
            sleepDailyPoints = daily(RecordType.SLEEP, { it.sum() }, "duration"),
            // A day's temperature is its newest reading; records are newest first.
            tempPoints = daily(RecordType.TEMP, { it.first() }, "value"),
            nightWakeCount = recent.count {
                // Counts sleep records of the seven days whose typeIndex metric is 1 and that have
                // an end time.
                it.type == RecordType.SLEEP && it.metric("typeIndex") == 1f && it.metric("endTime") != null
            },
            vaccineDone = RecordRepository.all().count { it.category == RecordCategory.VACCINE },
            vaccineTotal = VACCINE_DUE_MONTHS.count { it <= years * 12 + months },
        )
    }

    /** Tips for the baby's age stage; with no baby the first stage's tips stand as an example. */
    fun suggestions(ageMonths: Int?): List<GrowthSuggestion> {
        // STAGES runs by ascending start month, so the last stage reached wins: 5 months picks the
        // stage from 4, and 12 or more picks the last. A null or negative age falls back to the
        // first.
        val stage = STAGES.lastOrNull { ageMonths != null && ageMonths >= it.first } ?: STAGES.first()
        return stage.second
    }

    private val STAGES = listOf(
        0 to listOf(
            GrowthSuggestion("0-3月", "大运动", "开始练习抬头", "清醒时每天俯卧几次，每次一两分钟", "俯卧时必须有人看护"),
            GrowthSuggestion("0-3月", "睡眠", "每天睡 14-17 小时", "白天多互动，夜里保持安静昏暗", ""),
        ),
        4 to listOf(
            GrowthSuggestion("4-6月", "大运动", "学习翻身", "用玩具在身侧引导宝宝转身", "床边要有护栏"),
            GrowthSuggestion("4-6月", "饮食", "准备添加辅食", "满 6 月后从强化铁米粉开始", "每次只添一种新食物"),
        ),
        7 to listOf(
            GrowthSuggestion("7-12月", "精细动作", "练习抓握和拇食指对捏", "提供手指食物和小积木", "避免过小物件误吞"),
            GrowthSuggestion("7-12月", "语言", "开始咿呀学语", "多和宝宝说话、读绘本", ""),
        ),
        12 to listOf(
            GrowthSuggestion("1岁以上", "大运动", "独立行走", "在安全的地面上多练习走路", "收好家中尖角和插座"),
            GrowthSuggestion("1岁以上", "语言", "说出简单词语", "回应宝宝的每一次表达", ""),
        ),
    )
}
