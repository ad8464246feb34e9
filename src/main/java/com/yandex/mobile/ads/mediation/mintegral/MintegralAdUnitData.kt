package com.yandex.mobile.ads.mediation.mintegral

class MintegralAdUnitData(
    private val adUnitId: String,
    private val appId: String,
    private val appKey: String,
    private val placementId: String,
) {
    fun a(): String = adUnitId

    fun b(): String = appId

    fun c(): String = appKey

    fun d(): String = placementId
}
