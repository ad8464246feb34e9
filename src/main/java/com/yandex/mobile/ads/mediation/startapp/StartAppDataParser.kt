/*
 * Each getter reads one key and parses it. Boolean getters are either lenient with a false default
 * or strict returning null.
 */
package com.yandex.mobile.ads.mediation.startapp

/**
 * Reads the Start.io request from serverExtras (strings), falling back to localExtras.
 */
class StartAppDataParser(
    private val localExtras: Map<String, Any?>,
    private val serverExtras: Map<String, String>,
) {
    /**
     * A key present in serverExtras always wins. Local values are turned into text, so an Int 5
     * becomes "5".
     */
    private fun value(key: String): String? = serverExtras[key] ?: localExtras[key]?.toString()

    fun getCredentials() = StartAppCredentials(value("app_id"), value("app_key"), value("session_id"))

    /**
     * Strict parse: only exact "true" or "false" give a value, so "TRUE" gives null.
     */
    fun getUserConsent(): Boolean? = value("user_consent")?.toBooleanStrictOrNull()

    fun getAgeRestrictedUser(): Boolean? = value("age_restricted_user")?.toBooleanStrictOrNull()

    fun getPrivacySettings(): Boolean? = value("privacy_consent")?.toBooleanStrictOrNull()

    /**
     * Lenient parse: "true" in any letter case gives true; anything else, or a missing key, gives
     * false.
     */
    fun getTestMode(): Boolean = value("test_mode").toBoolean()

    fun getAdUnitId(): String? = value("ad_unit_id")

    fun getShouldSendAdRevenue(): Boolean = value("send_ad_revenue").toBoolean()

    fun getShouldReturnUrlsWithoutRedirect(): Boolean = value("urls_without_redirect").toBoolean()

    fun getRequestSettings(): Int? = value("image_size")?.toIntOrNull()

    fun getWidth(): Int? = value("width")?.toIntOrNull()

    fun getHeight(): Int? = value("height")?.toIntOrNull()
}
