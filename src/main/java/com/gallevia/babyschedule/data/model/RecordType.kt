/*
 * The kinds of record, each with its label, icon, colour and default category.
 */
package com.gallevia.babyschedule.data.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.gallevia.babyschedule.R

/**
 * Each entry's category is the default category of a new BabyRecord. The colour resources come in
 * pairs, a main colour and a tint.
 */
enum class RecordType(
    @StringRes val labelRes: Int,
    @DrawableRes val iconRes: Int,
    @ColorRes val colorRes: Int,
    @ColorRes val tintRes: Int,
    val category: RecordCategory
) {
    /**
     * Feed records carry an amount metric that the summaries add up as millilitres.
     */
    FEED(R.string.record_type_feed, R.drawable.ic_record_feed, R.color.record_feed, R.color.record_feed_tint, RecordCategory.DIET),
    /**
     * Sleep records carry duration, startTime and endTime metrics; one with a startTime and no
     * endTime counts as still open in CareRoomRepository.
     */
    SLEEP(R.string.record_type_sleep, R.drawable.ic_record_sleep, R.color.record_sleep, R.color.record_sleep_tint, RecordCategory.SLEEP),
    DIAPER(R.string.record_type_diaper, R.drawable.ic_record_diaper, R.color.record_diaper, R.color.record_diaper_tint, RecordCategory.LIFE),
    STOOL(R.string.record_type_stool, R.drawable.ic_record_stool, R.color.record_stool, R.color.record_stool_tint, RecordCategory.LIFE),
    /**
     * Temperature falls under the MEDICINE category and shares the medicine care room with
     * MEDICINE records.
     */
    TEMP(R.string.record_type_temp, R.drawable.ic_record_temp, R.color.record_temp, R.color.record_temp_tint, RecordCategory.MEDICINE),
    MEDICINE(R.string.record_type_medicine, R.drawable.ic_record_medicine, R.color.record_medicine, R.color.record_medicine_tint, RecordCategory.MEDICINE),
    GROWTH(R.string.record_type_growth, R.drawable.ic_record_growth, R.color.record_growth, R.color.record_growth_tint, RecordCategory.GROWTH),
    DIARY(R.string.record_type_diary, R.drawable.ic_record_diary, R.color.record_diary, R.color.record_diary_tint, RecordCategory.LIFE)
}
