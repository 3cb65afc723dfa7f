package com.gallevia.babyschedule.data.model

/** One growth tip for an age stage: what to watch (dimension), a summary, how to help, and a caution. */
data class GrowthSuggestion(
    val stageLabel: String,
    val dimension: String,
    val summary: String,
    val method: String,
    val caution: String,
)
