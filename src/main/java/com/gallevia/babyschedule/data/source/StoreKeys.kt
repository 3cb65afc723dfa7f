/*
 * Key prefixes of the local store. Every business key starts with "bs_"; a user's keys also carry
 * the user id, so one user's data can be removed without touching another's.
 */
package com.gallevia.babyschedule.data.source

object StoreKeys {
    const val PREFIX = "bs_"
    private const val GUEST = "guest"

    fun userPrefix(userId: String): String = "${PREFIX}u_${userId.ifEmpty { GUEST }}_"

    fun globalPrefix(): String = "${PREFIX}g_"
}
