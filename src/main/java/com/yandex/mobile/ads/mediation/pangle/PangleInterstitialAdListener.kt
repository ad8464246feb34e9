/*
 * Forwards full-screen ad callbacks one to one to the interstitial adapter listener.
 */
package com.yandex.mobile.ads.mediation.pangle

import com.bytedance.sdk.openadsdk.api.ad.PangleFullScreenAd
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener

class PangleInterstitialAdListener(
    private val adapterListener: MediatedInterstitialAdapterListener,
    private val errorFactory: PangleErrorFactory,
) : PangleFullScreenAd.Listener {
    override fun onAdLoaded() = adapterListener.onInterstitialLoaded()

    /**
     * The SDK error code is dropped. Only the message reaches the error, which always carries code
     * 1.
     */
    override fun onError(code: Int, message: String?) =
        adapterListener.onInterstitialFailedToLoad(errorFactory.createError(message))

    override fun onAdShowed() = adapterListener.onInterstitialShown()

    /**
     * Reward events are ignored for interstitials.
     */
    override fun onUserEarnedReward() {}

    override fun onAdDismissed() = adapterListener.onInterstitialDismissed()
}
