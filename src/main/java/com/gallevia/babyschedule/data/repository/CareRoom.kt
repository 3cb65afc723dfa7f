package com.gallevia.babyschedule.data.repository

/** The home tab's care rooms; each gathers the record types of one kind of care. */
enum class CareRoom { FEED, SLEEP, MEDICINE }
