/*
 * Presents a UnityAdsAdWrapper as a rewarded ad. load turns the options' placement id into the
 * wrapper's LoadParams, and readiness, showing and destroying go straight to the wrapper.
 */
package com.yandex.mobile.ads.mediation.unityads

import android.app.Activity

class UnityAdsRewardedAd(private val ad: UnityAdsAdWrapper) {
    class UnityAdsLoadOptions(val placementId: String)

    fun load(options: UnityAdsLoadOptions, listener: UnityAdsRewardedAdListener) =
        ad.load(UnityAdsAdWrapper.LoadParams(options.placementId), listener)

    fun isLoaded() = ad.isLoaded()

    fun destroy() = ad.destroy()

    fun show(activity: Activity) = ad.show(activity)
}
