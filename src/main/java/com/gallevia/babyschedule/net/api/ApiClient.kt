/*
 * The app's one HTTP client: common headers, ApiConfig's timeouts, and JSON envelopes
 * {"code", "msg", "data"} read through Gson and judged by ApiConfig.isSuccessV2.
 */
package com.gallevia.babyschedule.net.api

import com.gallevia.babyschedule.net.http.CommonHeaderInterceptor
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit

/**
 * A single object holds one OkHttpClient, so every request made through call shares its connection
 * pool, header interceptor and timeouts.
 */
object ApiClient {

    /** Where requests go; ApiConfig.BASE_URL unless pointed elsewhere. */
    var baseUrl: String = ApiConfig.BASE_URL

    /**
     * Used both to encode request bodies and to parse the response envelope.
     */
    val gson = Gson()

    private val client = OkHttpClient.Builder()
        .addInterceptor(CommonHeaderInterceptor())
        .connectTimeout(ApiConfig.CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(ApiConfig.READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(ApiConfig.WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .callTimeout(ApiConfig.CALL_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .build()

    private val JSON = "application/json; charset=utf-8".toMediaType()

    /** Sends [body] (or nothing) to [path] and returns the envelope's data. */
    suspend fun call(method: String, path: String, body: Any? = null): Result<JsonElement?> = withContext(Dispatchers.IO) {
        runCatching {
            // A null body becomes no body for GET and DELETE, since OkHttp rejects a body on GET.
            // Other methods get an empty JSON object, since OkHttp requires a body for POST, PUT
            // and PATCH.
            val requestBody = body?.let { gson.toJson(it).toRequestBody(JSON) }
                ?: if (method == "GET" || method == "DELETE") null else "{}".toRequestBody(JSON)
            // Trimming both sides gives exactly one slash at the join: a base ending in "/" and a
            // path "/x" join as base plus "/x".
            val request = Request.Builder().url(baseUrl.trimEnd('/') + "/" + path.trimStart('/'))
                .method(method, requestBody).build()
            // use closes the response on every way out, including the throws below. The HTTP 401
            // check runs before parsing, so a 401 with an empty or non-JSON body still raises
            // AuthRequiredException.
            client.newCall(request).execute().use { response ->
                if (response.code == AuthRequiredException.CODE_AUTH_REQUIRED) throw AuthRequiredException()
                // An empty body parses to null and fails with the HTTP status. Malformed JSON
                // throws from Gson, and runCatching turns either case into a failed Result.
                val envelope = gson.fromJson(response.body?.string().orEmpty(), JsonObject::class.java)
                    ?: throw IllegalStateException("HTTP ${response.code}")
                // A missing or non-primitive code stays null and is passed to isSuccessV2 as null.
                // A non-numeric primitive makes asInt throw, which also ends as a failure.
                val code = envelope.get("code")?.takeIf { it.isJsonPrimitive }?.asInt
                if (code == AuthRequiredException.CODE_AUTH_REQUIRED) throw AuthRequiredException()
                if (!ApiConfig.isSuccessV2(code)) {
                    throw IllegalStateException(envelope.get("msg")?.takeIf { it.isJsonPrimitive }?.asString ?: "HTTP ${response.code}")
                }
                envelope.get("data")
            }
        }
    }
}
