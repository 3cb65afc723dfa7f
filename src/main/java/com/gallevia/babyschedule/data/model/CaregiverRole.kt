/*
 * Lists caregiver roles, each with a Chinese display label.
 */
package com.gallevia.babyschedule.data.model

enum class CaregiverRole(val label: String) {
    MOM("妈妈"),
    DAD("爸爸"),
    GRANDMA_M("外婆"),
    GRANDMA_P("奶奶"),
    NANNY("育儿嫂");

    companion object {
        /**
         * Matches the exact constant name, so null or unknown names fall back to MOM.
         */
        fun fromName(name: String?): CaregiverRole {
            return values().firstOrNull { it.name == name } ?: MOM
        }
    }
}
