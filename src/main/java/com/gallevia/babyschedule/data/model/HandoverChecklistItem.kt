/*
 * Holds one handover checklist entry, which is unchecked unless set.
 */
package com.gallevia.babyschedule.data.model

data class HandoverChecklistItem(
    val id: String,
    val label: String,
    val checked: Boolean = false
)
