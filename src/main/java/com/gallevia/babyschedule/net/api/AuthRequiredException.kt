/*
 * Raised when the server refuses a request for a missing or expired sign-in (HTTP 401 or an
 * envelope code of 401); screens answer it by opening the login screen again.
 */
package com.gallevia.babyschedule.net.api

class AuthRequiredException(message: String = "登录已失效，请重新登录") : Exception(message) {
    companion object {
        const val CODE_AUTH_REQUIRED = 401

        fun isAuthRequired(error: Throwable?): Boolean = error is AuthRequiredException
    }
}
