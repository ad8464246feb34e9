/*
 * Forwards each full-screen ad callback to the rewarded adapter listener; an earned reward becomes
 * onRewarded.
 */
package com.yandex.mobile.ads.mediation.pangle

import com.bytedance.sdk.openadsdk.api.ad.PangleFullScreenAd
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener

class PangleRewardedAdListener(
    private val adapterListener: MediatedRewardedAdapterListener,
    private val errorFactory: PangleErrorFactory,
) : PangleFullScreenAd.Listener {
    override fun onAdLoaded() = adapterListener.onRewardedAdLoaded()

    /**
     * Only the message survives into the error. The SDK code is dropped and code 1 is used
     * instead.
     */
    override fun onError(code: Int, message: String?) =
        adapterListener.onRewardedAdFailedToLoad(errorFactory.createError(message))

    override fun onAdShowed() = adapterListener.onRewardedAdShown()

    override fun onUserEarnedReward() = adapterListener.onRewarded()

    override fun onAdDismissed() = adapterListener.onRewardedAdDismissed()
}
