/*
 * Maps Vungle interstitial callbacks onto the mediation interstitial listener. Loaded, failed,
 * start and end become loaded, failed-to-load, shown and dismissed, and the error factory turns
 * the failing VungleError into a mediated error.
 */
package com.yandex.mobile.ads.mediation.vungle

import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener
import com.vungle.ads.InterstitialAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError

class VungleLoadListener(
    private val listener: MediatedInterstitialAdapterListener,
    private val errorFactory: VungleAdapterErrorFactory,
) : InterstitialAdListener {
    override fun onAdLoaded(ad: InterstitialAd) = listener.onInterstitialLoaded()

    override fun onAdFailedToLoad(ad: InterstitialAd, error: VungleError) =
        listener.onInterstitialFailedToLoad(errorFactory.createError(error))

    override fun onAdStart(ad: InterstitialAd) = listener.onInterstitialShown()

    override fun onAdEnd(ad: InterstitialAd) = listener.onInterstitialDismissed()
}
