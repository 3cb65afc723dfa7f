/*
 * A photo in the album; displayPath is the local file or remote URL shown.
 */
package com.gallevia.babyschedule.data.model

import java.util.UUID

data class PhotoItem(
    val id: String = UUID.randomUUID().toString(),
    val albumId: String = "",
    val babyId: String = "",
    val timestamp: Long = System.currentTimeMillis(),
    val caption: String = "",
    val displayPath: String
)
