/*
 * Exposes fixed settings as compile-time constants that callers read directly with no setup: a
 * filing number, a contact email, the splash countdown length, a version name, and web addresses
 * for agreement and information pages.
 */
package com.gallevia.babyschedule.config

/**
 * App 静态合规配置。
 */
object AppConfig {
    const val ICP_FILING_NUMBER: String = ""
    /** 对外联系邮箱。 */
    const val CONTACT_EMAIL: String = ""

    const val SPLASH_COUNTDOWN_SECONDS: Int = 3

    const val APP_VERSION_NAME: String = "1.0.0"

    const val PRIVACY_POLICY_URL: String =
        "https://apps.example/agreement/YOUR_APP_ID/privacy"

    const val USER_AGREEMENT_URL: String =
        "https://apps.example/agreement/YOUR_APP_ID/user"

    const val ABOUT_US_URL: String =
        "https://apps.example/about"

    const val BUSINESS_COOPERATION_URL: String =
        "https://apps.example/business"
}
