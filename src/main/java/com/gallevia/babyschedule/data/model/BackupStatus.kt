/*
 * How many photos are backed up, and when the last backup ran.
 */
package com.gallevia.babyschedule.data.model

data class BackupStatus(
    val backedUpPhotos: Int = 0,
    val lastBackupAt: Long = 0L
)
