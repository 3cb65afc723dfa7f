/*
 * Groups record types into categories; a record can also carry a category of its own, such as
 * VACCINE on a medicine record.
 */
package com.gallevia.babyschedule.data.model

import androidx.annotation.StringRes
import com.gallevia.babyschedule.R

enum class RecordCategory(@StringRes val labelRes: Int) {
    DIET(R.string.record_cat_diet),
    SLEEP(R.string.record_cat_sleep),
    LIFE(R.string.record_cat_life),
    MEDICINE(R.string.record_cat_medicine),
    GROWTH(R.string.record_cat_growth),
    VACCINE(R.string.record_cat_vaccine)
}
