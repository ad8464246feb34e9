/*
 * Holds the non-null Vungle app id and placement id of one request.
 */
package com.yandex.mobile.ads.mediation.vungle

class VunglePlacement(private val appId: String, private val placementId: String) {
    fun getAppId() = appId

    fun getPlacementId() = placementId
}
