package com.gallevia.babyschedule.data.model

/**
 * 护理轮换交接单。
 */
data class CareHandoverSlip(
    val id: String,
    val createdAt: Long,
    val fromRole: CaregiverRole,
    val toRole: CaregiverRole,
    val lastFeedSummary: String,
    val lastSleepSummary: String,
    val medSafetySummary: String,
    val checklist: List<HandoverChecklistItem>,
    val customNote: String = "",
    val acked: Boolean = false,
    val ackedAt: Long = 0L,
    val ackedByRole: CaregiverRole? = null,
    val syncState: HandoverSyncState = HandoverSyncState.PENDING,
    val syncReceiptId: String = "",
    val syncedAt: Long = 0L
)
