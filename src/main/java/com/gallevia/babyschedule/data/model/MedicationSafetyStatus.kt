/*
 * Bundles one medicine's last dose, interval, remaining wait and safe flag.
 */
package com.gallevia.babyschedule.data.model

data class MedicationSafetyStatus(
    val medicineName: String,
    val lastDoseMillis: Long,
    val safeIntervalHours: Int,
    val remainingMinutes: Int,
    val isSafeNow: Boolean
)
