/*
 * Builds a new UnityAdsAdWrapper on each call; createRewardedAd wraps a fresh one, so no two
 * rewarded ads share a wrapper.
 */
package com.yandex.mobile.ads.mediation.unityads

import android.content.Context

class UnityAdsViewFactory {
    fun create(context: Context) = UnityAdsAdWrapper()

    fun createRewardedAd(context: Context) = UnityAdsRewardedAd(create(context))
}
