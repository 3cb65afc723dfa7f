/*
 * Central network settings: choosing the base URL, checking success codes, header names and
 * values, and HTTP timeouts. BASE_URL is worked out once, when the object is first initialized, by
 * passing the compile-time test flag and the build value to resolveBaseUrl. isTestServer then
 * compares against that stored result. CommonHeaderInterceptor reads its header names and values
 * from these constants.
 */
package com.gallevia.babyschedule.net.api

import com.gallevia.babyschedule.BuildConfig

/**
 * 网络层集中配置。
 *
 * 基地址由 [resolveBaseUrl] 决定，代码里只引用 [BASE_URL]：
 * - [USE_TEST_SERVER] 为 true 时使用 [TEST_BASE_URL]
 * - 否则使用 BuildConfig.API_BASE_URL，为空时回退到 [PRODUCTION_BASE_URL]
 */
object ApiConfig {

    /** 生产基地址（BuildConfig 未配置时的兜底） */
    const val PRODUCTION_BASE_URL = "https://api.example/api/"

    /** true=走本地调试后端；false=走 BuildConfig 地址（缺省 [PRODUCTION_BASE_URL]） */
    const val USE_TEST_SERVER = false

    /** 本地调试后端地址 */
    const val TEST_BASE_URL = "http://192.168.0.112:8000/api/"

    /** 基地址：测试用 [TEST_BASE_URL]；其余用 BuildConfig（缺省 [PRODUCTION_BASE_URL]） */
    val BASE_URL: String =
        resolveBaseUrl(USE_TEST_SERVER, BuildConfig.API_BASE_URL)

    /**
     * The test flag wins outright. Otherwise a null, empty or whitespace-only build value falls
     * back to the production address: (false, "  ") yields PRODUCTION_BASE_URL, while (false, any
     * non-blank value) returns that value unchanged.
     */
    fun resolveBaseUrl(useTestServer: Boolean, buildConfigUrl: String?): String {
        if (useTestServer) {
            return TEST_BASE_URL
        }
        return buildConfigUrl?.takeIf { it.isNotBlank() } ?: PRODUCTION_BASE_URL
    }

    /** 是否已切到本地测试后端（便于 UI/日志区分环境） */
    val isTestServer: Boolean get() = BASE_URL == TEST_BASE_URL

    /** code 为 0、1 或 200 均视为成功 */
    fun isSuccessV2(code: Int?): Boolean =
        when (code) {
            // A null code matches none of these branches and falls to else, so it counts as
            // failure. Callers that must treat 0 or 200 as failure need isSuccessV2Strict.
            CODE_SUCCESS, CODE_SUCCESS_V2, CODE_HTTP_OK -> true
            else -> false
        }

    /** 仅 code=1 视为成功 */
    fun isSuccessV2Strict(code: Int?): Boolean =
        code == CODE_SUCCESS_V2

    /** 业务 code=0 表示成功 */
    const val CODE_SUCCESS = 0
    /** code=1 为业务成功 */
    const val CODE_SUCCESS_V2 = 1
    /** 兼容部分接口的成功码 */
    const val CODE_HTTP_OK = 200

    /** 公共请求头：平台固定为 android */
    const val HEADER_OS_TYPE = "os_type"
    const val OS_TYPE_ANDROID = "android"

    /** 必填：APP 包名 */
    const val PACKAGE_NAME = "com.chunya.babydaily"

    const val HEADER_PACKAGE_NAME = "X-Package-Name"

    const val HEADER_AUTHORIZATION = "Authorization"
    /**
     * The trailing space is part of the prefix, because the interceptor appends the token directly
     * after it.
     */
    const val BEARER_PREFIX = "Bearer "
    const val HEADER_USER_AGENT = "User-Agent"
    const val USER_AGENT_DEFAULT = "BabySchedule/1.0"

    /** 统一 HTTP 超时（秒） */
    const val CONNECT_TIMEOUT_SECONDS = 10L
    const val READ_TIMEOUT_SECONDS = 15L
    const val WRITE_TIMEOUT_SECONDS = 15L
    const val CALL_TIMEOUT_SECONDS = 30L
}
