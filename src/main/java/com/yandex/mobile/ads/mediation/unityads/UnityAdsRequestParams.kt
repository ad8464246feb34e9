/*
 * Holds the nullable game id and placement id of one Unity Ads request, read back through plain
 * getters.
 */
package com.yandex.mobile.ads.mediation.unityads

class UnityAdsRequestParams(private val gameId: String?, private val placementId: String?) {
    fun getGameId() = gameId

    fun getPlacementId() = placementId
}
