/*
 * JSON values in MMKVStore under scoped keys: USER keys belong to the signed-in user (or the guest),
 * GLOBAL keys to the device.
 */
package com.gallevia.babyschedule.data.source

import com.gallevia.babyschedule.util.MMKVStore
import com.gallevia.babyschedule.util.UserPrefs
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object LocalJsonStore {

    enum class Scope { USER, GLOBAL }

    private val gson = Gson()

    fun gson(): Gson = gson

    fun fullKey(key: String, scope: Scope = Scope.USER): String = when (scope) {
        // Example: key records of user 42 becomes bs_u_42_records. With an empty user id it
        // becomes bs_u_guest_records, and GLOBAL gives bs_g_records.
        Scope.USER -> StoreKeys.userPrefix(UserPrefs.userId) + key
        Scope.GLOBAL -> StoreKeys.globalPrefix() + key
    }

    fun <T> read(key: String, type: TypeToken<T>, scope: Scope = Scope.USER): T? {
        val raw = MMKVStore.getString(fullKey(key, scope))
        // An empty raw value counts as absent. JSON that fails to parse also reads as null, so
        // callers fall back to their defaults.
        if (raw.isEmpty()) return null
        return try {
            gson.fromJson(raw, type.type)
        } catch (e: Exception) {
            null
        }
    }

    fun write(key: String, value: Any, scope: Scope = Scope.USER) {
        // Overwrites the whole value, so callers read, change and write back the full list.
        MMKVStore.putString(fullKey(key, scope), gson.toJson(value))
    }

    fun readMetrics(key: String, scope: Scope = Scope.USER): Map<String, Float> =
        read(key, object : TypeToken<Map<String, Float>>() {}, scope) ?: emptyMap()

    fun writeMetrics(key: String, metrics: Map<String, Float>, scope: Scope = Scope.USER) {
        write(key, metrics, scope)
    }

    fun remove(key: String, scope: Scope = Scope.USER) {
        MMKVStore.remove(fullKey(key, scope))
    }

    fun clearUserScope(userId: String) {
        // The prefix ends in an underscore, so clearing user 4 leaves the keys of user 42 alone.
        MMKVStore.removeByPrefix(StoreKeys.userPrefix(userId))
    }
}
