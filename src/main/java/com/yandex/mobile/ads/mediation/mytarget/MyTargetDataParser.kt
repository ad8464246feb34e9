package com.yandex.mobile.ads.mediation.mytarget

/**
 * Reads the myTarget request from serverExtras (strings), falling back to localExtras.
 */
class MyTargetDataParser(
    private val localExtras: Map<String, Any?>,
    private val serverExtras: Map<String, String>,
) {
    private fun value(key: String): String? = serverExtras[key] ?: localExtras[key]?.toString()

    fun getSlotId(): Int? = value("slot_id")?.toIntOrNull()

    fun j(): Int? = value("width")?.toIntOrNull()

    fun i(): Int? = value("height")?.toIntOrNull()

    fun h(): Int? = value("bid_width")?.toIntOrNull()

    fun g(): Int? = value("bid_height")?.toIntOrNull()

    fun isTestMode(): Boolean = value("test_mode").toBoolean()

    fun getTestDeviceId(): String? = value("test_device_id")

    fun getGdpr(): Boolean? = value("user_consent")?.toBooleanStrictOrNull()

    fun getCcpa(): Boolean? = value("ccpa_consent")?.toBooleanStrictOrNull()

    fun c(): String? = value("banner_id")

    fun a(): Boolean? = value("tracking_location")?.toBooleanStrictOrNull()

    fun getKeywords(): String? = value("keywords")

    fun f(): String? = value("ad_markup")

    fun getAgeRestriction(): Boolean? = value("age_restricted_user")?.toBooleanStrictOrNull()

    fun getGender(): String? = value("gender")

    fun getCategory(): String? = value("category")
}
