package com.yandex.mobile.ads.mediation.unityads

import android.app.Activity

class UnityAdsRewardedAd(private val ad: UnityAdsAdWrapper) {
    class UnityAdsLoadOptions(val placementId: String)

    fun a(options: UnityAdsLoadOptions, listener: UnityAdsRewardedAdListener) =
        ad.load(UnityAdsAdWrapper.LoadParams(options.placementId), listener)

    fun b() = ad.isLoaded()

    fun a() = ad.destroy()

    fun a(activity: Activity) = ad.show(activity)
}
