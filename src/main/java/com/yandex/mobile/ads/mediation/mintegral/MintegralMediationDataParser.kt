package com.yandex.mobile.ads.mediation.mintegral

/**
 * Reads the Mintegral request from serverExtras (strings), falling back to localExtras.
 */
class MintegralMediationDataParser(
    private val localExtras: Map<String, Any?>,
    private val serverExtras: Map<String, String>,
) {
    private fun value(key: String): String? = serverExtras[key] ?: localExtras[key]?.toString()

    fun getAdUnitId(): String? = value("ad_unit_id")

    fun getBidHeight(): Int? = value("bid_height")?.toIntOrNull()

    fun getBidWidth(): Int? = value("bid_width")?.toIntOrNull()

    /**
     * Null unless the ad unit, app, app key and placement ids are all given.
     */
    fun getAdUnitData(): MintegralAdUnitData? {
        val ids = listOf("ad_unit_id", "app_id", "app_key", "placement_id").map { value(it) }
        if (ids.any { it.isNullOrEmpty() }) return null
        return MintegralAdUnitData(ids[0]!!, ids[1]!!, ids[2]!!, ids[3]!!)
    }

    fun getHeight(): Int? = value("height")?.toIntOrNull()

    fun getWidth(): Int? = value("width")?.toIntOrNull()

    fun getUserConsent(): Boolean? = value("user_consent")?.toBooleanStrictOrNull()
}
