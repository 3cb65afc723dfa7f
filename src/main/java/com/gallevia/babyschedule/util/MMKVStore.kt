/*
 * The app's key-value store. MMKV's native library does not load on every host, so the same members
 * are backed by Android's SharedPreferences.
 */
package com.gallevia.babyschedule.util

import android.content.Context
import android.content.SharedPreferences

/**
 * 键值存储（接口同 MMKV，底层为 SharedPreferences）。使用前在 Application 中 init。
 */
object MMKVStore {

    private const val FILE_NAME = "mmkv_default"

    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    fun getString(key: String, default: String = ""): String = prefs.getString(key, default) ?: default

    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    fun getBoolean(key: String, default: Boolean = false): Boolean = prefs.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    fun removeByPrefix(prefix: String) {
        val editor = prefs.edit()
        prefs.all.keys.filter { it.startsWith(prefix) }.forEach { editor.remove(it) }
        editor.apply()
    }
}
