/*
 * One record of a baby's day. Numeric details (amount, startTime, endTime, height ...) are kept in
 * metrics by key.
 */
package com.gallevia.babyschedule.data.model

import java.util.UUID

data class BabyRecord(
    val id: String = UUID.randomUUID().toString(),
    val type: RecordType,
    val timestamp: Long = System.currentTimeMillis(),
    val title: String = "",
    val content: String = "",
    val mood: Mood? = null,
    val tags: List<String> = emptyList(),
    val mediaPaths: List<String> = emptyList(),
    val location: String = "",
    val metrics: Map<String, Float> = emptyMap(),
    val profileId: String = "",
    val category: RecordCategory = type.category
) {
    fun metric(key: String): Float? = metrics[key]

    /** The title, or the type's label when the title is blank. */
    fun displayTitle(typeLabel: String): String = title.ifBlank { typeLabel }

    val firstMedia: String get() = mediaPaths.firstOrNull().orEmpty()
}
