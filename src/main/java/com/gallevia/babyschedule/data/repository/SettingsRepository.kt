/*
 * The user's settings: the record tags offered by record edit.
 */
package com.gallevia.babyschedule.data.repository

import com.gallevia.babyschedule.data.source.LocalJsonStore
import com.google.gson.reflect.TypeToken

object SettingsRepository {
    private const val KEY_TAGS = "tags"

    fun allTags(): List<String> = LocalJsonStore.read(KEY_TAGS, object : TypeToken<List<String>>() {}) ?: emptyList()

    fun addTag(tag: String) {
        // The tag is trimmed; a blank tag, or one already listed, is ignored without any signal.
        val name = tag.trim()
        if (name.isNotEmpty() && name !in allTags()) LocalJsonStore.write(KEY_TAGS, allTags() + name)
    }

    fun removeTag(tag: String) {
        // Removes only the exact string, untrimmed; an unknown tag leaves the list as it was.
        LocalJsonStore.write(KEY_TAGS, allTags() - tag)
    }
}
