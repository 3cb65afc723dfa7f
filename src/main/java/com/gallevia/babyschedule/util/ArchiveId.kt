package com.gallevia.babyschedule.util

/** The baby's archive number shown on the home card, made from the profile id. */
object ArchiveId {

    /** "--" when there is no profile; else "BS-" and the first eight letters or digits of the id. */
    fun format(profileId: String?): String {
        val core = profileId.orEmpty().filter { it.isLetterOrDigit() }.take(8).uppercase()
        return if (core.isEmpty()) "--" else "BS-$core"
    }
}
