/*
 * An OkHttp interceptor that rebuilds each outgoing request before it goes down the chain. It sets
 * fixed client headers taken from ApiConfig and, when a stored access token exists, adds a bearer
 * Authorization header.
 */
package com.gallevia.babyschedule.net.http

import com.gallevia.babyschedule.net.api.ApiConfig
import com.gallevia.babyschedule.util.UserPrefs
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 公共请求头拦截器。
 *
 * - 统一补 User-Agent / os_type / X-Package-Name
 * - 已登录时补 Authorization: Bearer {access_token}
 */
class CommonHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder()
            .header(ApiConfig.HEADER_USER_AGENT, ApiConfig.USER_AGENT_DEFAULT)
            .header(ApiConfig.HEADER_OS_TYPE, ApiConfig.OS_TYPE_ANDROID)
            .header(ApiConfig.HEADER_PACKAGE_NAME, ApiConfig.PACKAGE_NAME)
            .apply {
                // The token is read on every request, so a login or logout applies from the next
                // call. header() replaces any existing value under the same name, while a null or
                // empty token leaves any Authorization the caller set untouched.
                UserPrefs.getAccessToken()?.let { token ->
                    if (token.isNotEmpty()) {
                        header(ApiConfig.HEADER_AUTHORIZATION, "${ApiConfig.BEARER_PREFIX}$token")
                    }
                }
            }
            .build()
        return chain.proceed(newRequest)
    }
}
