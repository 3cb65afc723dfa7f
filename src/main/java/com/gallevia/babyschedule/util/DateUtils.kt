/*
 * Date and age formatting shared by the repositories and screens. Day comparisons use the device's
 * time zone.
 */
package com.gallevia.babyschedule.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object DateUtils {

    /**
     * A new SimpleDateFormat per call, since that class is not safe to share between threads.
     */
    private fun format(pattern: String, ms: Long): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(ms))

    fun dateText(ms: Long): String = format("yyyy-MM-dd", ms)

    fun dateTimeText(ms: Long): String = format("yyyy-MM-dd HH:mm", ms)

    fun timeText(ms: Long): String = format("HH:mm", ms)

    fun dayKey(ms: Long): String = format("yyyyMMdd", ms)

    /**
     * Compares calendar days in the device's time zone: 23:59 and 00:01 two minutes later give
     * different keys and so count as different days.
     */
    fun isSameDay(a: Long, b: Long): Boolean = dayKey(a) == dayKey(b)

    /**
     * daysBetweenMidnight subtracts two of these midnights and rounds. Across a daylight-saving
     * change a day lasts 23 or 25 hours, and rounding turns 23/24 ≈ 0.96 into 1.
     */
    fun startOfDay(ms: Long): Long = Calendar.getInstance().apply {
        timeInMillis = ms
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** Calendar days from the day of [timestampMs] to the day of [nowMs]; negative for a later day. */
    fun daysBetweenMidnight(timestampMs: Long, nowMs: Long): Int =
        Math.round((startOfDay(nowMs) - startOfDay(timestampMs)) / TimeUnit.DAYS.toMillis(1).toDouble()).toInt()

    fun groupTitle(timestampMs: Long, nowMs: Long = System.currentTimeMillis()): String =
        when (daysBetweenMidnight(timestampMs, nowMs)) {
            // 0 and 1 get the fixed labels for the same day and the day before. Every other count,
            // including a later day that gives a negative count, gets the month-and-day pattern.
            0 -> "今天"
            1 -> "昨天"
            else -> format("M月d日", timestampMs)
        }

    fun startOfYearMonth(year: Int, month1Based: Int): Long = Calendar.getInstance().apply {
        // clear resets the time of day to zero. The month is shifted because Calendar counts
        // months from 0, so month1Based 1 is January, at local midnight on the 1st.
        clear()
        set(year, month1Based - 1, 1)
    }.timeInMillis

    /** Whole years and leftover months from birth to now; (0, 0) for a birth after now. */
    fun ageInYearsMonths(birthMs: Long, nowMs: Long = System.currentTimeMillis()): Pair<Int, Int> {
        if (birthMs > nowMs) return 0 to 0
        val birth = Calendar.getInstance().apply { timeInMillis = birthMs }
        val now = Calendar.getInstance().apply { timeInMillis = nowMs }
        var months = (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12 +
            now.get(Calendar.MONTH) - birth.get(Calendar.MONTH)
        // A month counts only once the birth day-of-month is reached: born on the 20th and three
        // calendar months on, the 10th gives 2 and the 20th gives 3.
        if (now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) months--
        months = months.coerceAtLeast(0)
        // 14 months becomes 1 year and 2 months.
        return months / 12 to months % 12
    }

    fun ageText(birthMs: Long, nowMs: Long = System.currentTimeMillis()): String {
        // A birth time of 0 or less counts as unset and gives an empty text.
        if (birthMs <= 0) return ""
        val (years, months) = ageInYearsMonths(birthMs, nowMs)
        // Under one full month the age is shown in days counted inclusively, so a baby born today
        // shows 1 day and one born yesterday shows 2.
        return when {
            years > 0 && months > 0 -> "${years}岁${months}个月"
            years > 0 -> "${years}岁"
            months > 0 -> "${months}个月"
            else -> "${daysBetweenMidnight(birthMs, nowMs).coerceAtLeast(0) + 1}天"
        }
    }
}
