/*
 * The kinds of record, each with its label, icon, colour and default category.
 */
package com.gallevia.babyschedule.data.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.gallevia.babyschedule.R

enum class RecordType(
    @StringRes val labelRes: Int,
    @DrawableRes val iconRes: Int,
    @ColorRes val colorRes: Int,
    val category: RecordCategory
) {
    FEED(R.string.record_type_feed, R.drawable.ic_record_feed, R.color.record_feed, RecordCategory.DIET),
    SLEEP(R.string.record_type_sleep, R.drawable.ic_record_sleep, R.color.record_sleep, RecordCategory.SLEEP),
    DIAPER(R.string.record_type_diaper, R.drawable.ic_record_diaper, R.color.record_diaper, RecordCategory.LIFE),
    STOOL(R.string.record_type_stool, R.drawable.ic_record_stool, R.color.record_stool, RecordCategory.LIFE),
    TEMP(R.string.record_type_temp, R.drawable.ic_record_temp, R.color.record_temp, RecordCategory.MEDICINE),
    MEDICINE(R.string.record_type_medicine, R.drawable.ic_record_medicine, R.color.record_medicine, RecordCategory.MEDICINE),
    GROWTH(R.string.record_type_growth, R.drawable.ic_record_growth, R.color.record_growth, RecordCategory.GROWTH),
    DIARY(R.string.record_type_diary, R.drawable.ic_record_diary, R.color.record_diary, RecordCategory.LIFE)
}
