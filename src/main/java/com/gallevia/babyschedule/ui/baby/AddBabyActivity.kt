package com.gallevia.babyschedule.ui.baby

import com.gallevia.babyschedule.data.model.BabyProfile

/** The profile screen for a new baby; saving adds the profile and makes it current. */
class AddBabyActivity : BabyProfileActivity() {
    override val editing: BabyProfile? get() = null
}
