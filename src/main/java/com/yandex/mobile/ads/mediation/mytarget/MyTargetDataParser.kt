/*
 * Each getter reads one key through value and then parses it. Numbers use toIntOrNull, so "300"
 * gives 300 and "300px" gives null. Booleans follow two rules: lenient with a false default, or
 * strict returning null.
 */
package com.yandex.mobile.ads.mediation.mytarget

/**
 * Reads the myTarget request from serverExtras (strings), falling back to localExtras.
 */
class MyTargetDataParser(
    private val localExtras: Map<String, Any?>,
    private val serverExtras: Map<String, String>,
) {
    /**
     * A key present in serverExtras always wins over localExtras. Local values are turned into
     * text, so an Int 5 becomes "5".
     */
    private fun value(key: String): String? = serverExtras[key] ?: localExtras[key]?.toString()

    fun getSlotId(): Int? = value("slot_id")?.toIntOrNull()

    fun getWidth(): Int? = value("width")?.toIntOrNull()

    fun getHeight(): Int? = value("height")?.toIntOrNull()

    fun getBidWidth(): Int? = value("bid_width")?.toIntOrNull()

    fun getBidHeight(): Int? = value("bid_height")?.toIntOrNull()

    /**
     * Lenient parse: "true" in any letter case gives true; anything else, or a missing key, gives
     * false.
     */
    fun isTestMode(): Boolean = value("test_mode").toBoolean()

    fun getTestDeviceId(): String? = value("test_device_id")

    /**
     * Strict parse: only exact "true" or "false" give a value, so "TRUE" or a missing key give
     * null.
     */
    fun getGdpr(): Boolean? = value("user_consent")?.toBooleanStrictOrNull()

    fun getCcpa(): Boolean? = value("ccpa_consent")?.toBooleanStrictOrNull()

    fun getBannerId(): String? = value("banner_id")

    fun getTrackingLocation(): Boolean? = value("tracking_location")?.toBooleanStrictOrNull()

    fun getKeywords(): String? = value("keywords")

    fun getAdMarkup(): String? = value("ad_markup")

    fun getAgeRestriction(): Boolean? = value("age_restricted_user")?.toBooleanStrictOrNull()

    fun getGender(): String? = value("gender")

    fun getCategory(): String? = value("category")
}
