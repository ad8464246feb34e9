package com.yandex.mobile.ads.mediation.pangle

/**
 * Reads the Pangle request from serverExtras (strings), falling back to localExtras.
 */
class PangleMediationDataParser(
    private val localExtras: Map<String, Any?>,
    private val serverExtras: Map<String, String>,
) {
    private fun value(key: String): String? = serverExtras[key] ?: localExtras[key]?.toString()

    /** Whether the user is under age, for a child-directed request. */
    fun getAgeRestriction(): Boolean? = value("age_restricted_user")?.toBooleanStrictOrNull()

    fun getAppKey(): String? = value("app_key")

    fun getAppId(): String? = value("app_id")

    /** Null unless the app key and placement id are both given. */
    fun getAdUnit(): PangleAdUnit? {
        val appKey = getAppKey()
        val placementId = value("placement_id")
        if (appKey.isNullOrEmpty() || placementId.isNullOrEmpty()) return null
        return PangleAdUnit(appKey, placementId)
    }

    fun getUserConsent(): Boolean? = value("user_consent")?.toBooleanStrictOrNull()
}
