/*
 * A baby's profile. gender: 1 boy, 2 girl, 0 unknown.
 */
package com.gallevia.babyschedule.data.model

import java.util.UUID

/**
 * A birthTimeMs of 0 counts as unset: BabyRepository then reports 0 birth days, and
 * GrowthRepository measures age from now.
 */
data class BabyProfile(
    val id: String = UUID.randomUUID().toString(),
    val nickname: String,
    val gender: Int = 0,
    val birthTimeMs: Long = 0L,
    val avatarPath: String = "",
    val isCurrent: Boolean = false,
    val createdAt: Long = System.currentTimeMillis()
)
