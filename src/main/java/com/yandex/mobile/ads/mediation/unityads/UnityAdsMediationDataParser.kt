/*
 * Getters read one key each, with serverExtras taking precedence. Boolean getters return null
 * unless the text is exactly "true" or "false".
 */
package com.yandex.mobile.ads.mediation.unityads

/**
 * Reads the Unity Ads request from serverExtras (strings), falling back to localExtras.
 */
class UnityAdsMediationDataParser(
    private val localExtras: Map<String, Any?>,
    private val serverExtras: Map<String, String>,
) {
    private fun value(key: String): String? = serverExtras[key] ?: localExtras[key]?.toString()

    /**
     * Either id is null when its key is absent from both maps.
     */
    fun getRequestParams() = UnityAdsRequestParams(value("game_id"), value("placement_id"))

    fun getUserConsent(): Boolean? = value("user_consent")?.toBooleanStrictOrNull()

    fun isAgeRestrictedUser(): Boolean? = value("age_restricted_user")?.toBooleanStrictOrNull()

    /**
     * Only exact lowercase "true" enables test mode, so "True" or a missing key gives false.
     */
    fun isTestMode() = value("test_mode") == "true"
}
