/*
 * Answers Vungle request parameters through key lookups over two extras maps, with the server map
 * consulted first. A placement needs both ids to be non-empty, and the boolean flags are parsed
 * strictly.
 */
package com.yandex.mobile.ads.mediation.vungle

/**
 * Reads the Vungle request from serverExtras (strings), falling back to localExtras.
 */
class VungleDataParser(
    private val localExtras: Map<String, Any?>,
    private val serverExtras: Map<String, String>,
) {
    /**
     * A server value wins even when it is empty; a local value of any type is turned into text
     * with toString, e.g. a local 42 becomes "42".
     */
    private fun value(key: String): String? = serverExtras[key] ?: localExtras[key]?.toString()

    /**
     * Only the exact texts "true" and "false" parse; "TRUE", "1" or a missing key all give null.
     */
    private fun flag(key: String): Boolean? = value(key)?.toBooleanStrictOrNull()

    /**
     * Null unless both the app id and the placement id are given.
     */
    fun getPlacement(): VunglePlacement? {
        val appId = value("app_id")
        val placementId = value("placement_id")
        // An empty string counts as missing, so "" for either id yields null rather than a
        // placement.
        if (appId.isNullOrEmpty() || placementId.isNullOrEmpty()) return null
        return VunglePlacement(appId, placementId)
    }

    fun getAdMarkup(): String? = value("ad_markup")

    fun getUserConsent(): Boolean? = flag("user_consent")

    fun getAgeRestrictedUser(): Boolean? = flag("age_restricted_user")

    fun getCcpa(): Boolean? = flag("ccpa_consent")

    fun isCoppa(): Boolean? = flag("coppa")

    fun getGoogleApiAvailable(): Boolean? = flag("google_api_available")

    /**
     * Null stays null rather than becoming true; only an explicit "false" flag gives true.
     */
    fun isGoogleApiUnavailable(): Boolean? = getGoogleApiAvailable()?.not()

    fun getGoogleApiRequired(): Boolean? = flag("google_api_required")
}
