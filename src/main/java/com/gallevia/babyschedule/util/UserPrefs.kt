/*
 * The signed-in user's session: access token and user id, kept in MMKVStore.
 */
package com.gallevia.babyschedule.util

/**
 * 登录态。未登录时 userId 为空串。
 */
object UserPrefs {

    private const val KEY_ACCESS_TOKEN = "user_access_token"
    private const val KEY_USER_ID = "user_id"

    val userId: String
        get() = MMKVStore.getString(KEY_USER_ID)

    val isLoggedIn: Boolean
        get() = !getAccessToken().isNullOrEmpty()

    fun getAccessToken(): String? = MMKVStore.getString(KEY_ACCESS_TOKEN).ifEmpty { null }

    fun saveLogin(token: String, userId: String) {
        MMKVStore.putString(KEY_ACCESS_TOKEN, token)
        MMKVStore.putString(KEY_USER_ID, userId)
    }

    fun clearLogin() {
        MMKVStore.remove(KEY_ACCESS_TOKEN)
        MMKVStore.remove(KEY_USER_ID)
    }
}
