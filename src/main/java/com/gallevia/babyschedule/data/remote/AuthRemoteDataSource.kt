package com.gallevia.babyschedule.data.remote

import com.gallevia.babyschedule.net.api.ApiClient

/** Phone sign-in: ask for a code by SMS, then trade phone and code for a token. */
object AuthRemoteDataSource {

    data class LoginDto(val token: String, val userId: String)

    suspend fun sendCode(phone: String): Result<Unit> =
        ApiClient.call("POST", "auth/sms-code", mapOf("phone" to phone)).map { }

    suspend fun login(phone: String, code: String): Result<LoginDto> =
        ApiClient.call("POST", "auth/login", mapOf("phone" to phone, "code" to code)).mapCatching {
            ApiClient.gson.fromJson(it, LoginDto::class.java) ?: throw IllegalStateException("空数据")
        }
}
