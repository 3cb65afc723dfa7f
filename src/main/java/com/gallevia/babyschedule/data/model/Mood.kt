/*
 * A record's mood: an emoji and its label.
 */
package com.gallevia.babyschedule.data.model

import androidx.annotation.StringRes
import com.gallevia.babyschedule.R

enum class Mood(val emoji: String, @StringRes val labelRes: Int) {
    HAPPY("😄", R.string.mood_happy),
    CALM("😌", R.string.mood_calm),
    NORMAL("🙂", R.string.mood_normal),
    CRY("😭", R.string.mood_cry),
    ANGRY("😠", R.string.mood_angry)
}
