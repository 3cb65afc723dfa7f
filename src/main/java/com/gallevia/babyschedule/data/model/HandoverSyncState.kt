/*
 * Marks a handover as pending or synced; CareHandoverSlip defaults to PENDING.
 */
package com.gallevia.babyschedule.data.model

enum class HandoverSyncState {
    PENDING,
    SYNCED
}
