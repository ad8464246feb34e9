/*
 * Relays SDK load and show events to the interstitial adapter listener. The placement id each
 * event carries is ignored.
 */
package com.yandex.mobile.ads.mediation.unityads

import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener
import com.unityads.sdk.UnityAdsSdk

class UnityAdsLoadListener(
    private val errorFactory: UnityAdsErrorFactory,
    private val listener: MediatedInterstitialAdapterListener,
) : UnityAdsSdk.Listener {
    override fun onLoaded(placementId: String?) = listener.onInterstitialLoaded()

    /**
     * A null message becomes "Unknown reason" in the error, which always carries code 1.
     */
    override fun onLoadFailed(placementId: String?, message: String?) =
        listener.onInterstitialFailedToLoad(errorFactory.createError(message))

    override fun onShowStart(placementId: String?) = listener.onInterstitialShown()

    /**
     * Dismissal is reported whether or not the ad was watched to completion.
     */
    override fun onShowComplete(placementId: String?, completed: Boolean) = listener.onInterstitialDismissed()
}
