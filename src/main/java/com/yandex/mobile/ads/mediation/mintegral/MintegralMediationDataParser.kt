package com.yandex.mobile.ads.mediation.mintegral

/**
 * Reads the Mintegral request from serverExtras (strings), falling back to localExtras.
 */
class MintegralMediationDataParser(
    private val localExtras: Map<String, Any?>,
    private val serverExtras: Map<String, String>,
) {
    private fun value(key: String): String? = serverExtras[key] ?: localExtras[key]?.toString()

    fun a(): String? = value("ad_unit_id")

    fun b(): Int? = value("bid_height")?.toIntOrNull()

    fun c(): Int? = value("bid_width")?.toIntOrNull()

    /**
     * Null unless the ad unit, app, app key and placement ids are all given.
     */
    fun d(): MintegralAdUnitData? {
        val ids = listOf("ad_unit_id", "app_id", "app_key", "placement_id").map { value(it) }
        if (ids.any { it.isNullOrEmpty() }) return null
        return MintegralAdUnitData(ids[0]!!, ids[1]!!, ids[2]!!, ids[3]!!)
    }

    fun e(): Int? = value("height")?.toIntOrNull()

    fun f(): Int? = value("width")?.toIntOrNull()

    fun g(): Boolean? = value("user_consent")?.toBooleanStrictOrNull()
}
