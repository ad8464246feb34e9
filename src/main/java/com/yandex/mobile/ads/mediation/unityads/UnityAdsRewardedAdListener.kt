/*
 * Turns Unity Ads SDK callbacks into events on the mediation rewarded-adapter listener and drops
 * the placement id that each callback carries. A load failure becomes an error that the error
 * factory builds from the SDK's message.
 */
package com.yandex.mobile.ads.mediation.unityads

import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.unityads.sdk.UnityAdsSdk

/**
 * Rewards a rewarded ad that was watched to its end.
 */
class UnityAdsRewardedAdListener(
    private val errorFactory: UnityAdsErrorFactory,
    private val listener: MediatedRewardedAdapterListener,
) : UnityAdsSdk.Listener {
    override fun onLoaded(placementId: String?) = listener.onRewardedAdLoaded()

    override fun onLoadFailed(placementId: String?, message: String?) =
        listener.onRewardedAdFailedToLoad(errorFactory.createError(message))

    override fun onShowStart(placementId: String?) = listener.onRewardedAdShown()

    override fun onShowComplete(placementId: String?, completed: Boolean) {
        // A show that ends without completing still reports dismissal, only without the reward; on
        // completion onRewarded fires before onRewardedAdDismissed.
        if (completed) listener.onRewarded()
        listener.onRewardedAdDismissed()
    }
}
