/*
 * Holds an app key and a placement id, exposed through plain getters.
 */
package com.yandex.mobile.ads.mediation.pangle

class PangleAdUnit(private val appKey: String, private val placementId: String) {
    fun getAppKey() = appKey

    fun getPlacementId() = placementId
}
