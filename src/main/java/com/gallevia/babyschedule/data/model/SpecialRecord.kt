/*
 * A ledger entry of the piggy bank, prepaid card or score modules.
 */
package com.gallevia.babyschedule.data.model

data class SpecialRecord(
    val id: String,
    val module: String,
    val timestamp: Long,
    val amount: Double = 0.0,
    val profileId: String = ""
)
