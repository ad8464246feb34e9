/*
 * Both methods build the same full-screen ad type. Only the final constructor flag differs: false
 * for interstitial, true for rewarded.
 */
package com.yandex.mobile.ads.mediation.pangle

import android.content.Context
import com.bytedance.sdk.openadsdk.api.ad.PangleFullScreenAd

class PangleViewFactory {
    fun createInterstitialAd(context: Context, placementId: String, appId: String?) =
        PangleInterstitialAdWrapper(PangleFullScreenAd(context, placementId, appId, false))

    fun createRewardedAd(context: Context, placementId: String, appId: String?) =
        PangleRewardedAd(PangleFullScreenAd(context, placementId, appId, true))
}
