/*
 * An album: its photos by id and the paths of its cover pictures. System albums can't be deleted.
 */
package com.gallevia.babyschedule.data.model

import java.util.UUID

data class AlbumCategory(
    val id: String = UUID.randomUUID().toString(),
    val title: String,
    val photoIds: List<String> = emptyList(),
    val coverPaths: List<String> = emptyList(),
    val isSystem: Boolean = false
)
