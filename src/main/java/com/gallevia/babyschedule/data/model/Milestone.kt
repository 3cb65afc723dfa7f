/*
 * A milestone reached by the baby, with the age it was reached at.
 */
package com.gallevia.babyschedule.data.model

data class Milestone(
    val id: String,
    val title: String,
    val timestamp: Long,
    val ageText: String = "",
    val profileId: String = ""
)
