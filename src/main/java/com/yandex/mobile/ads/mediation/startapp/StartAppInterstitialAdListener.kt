/*
 * Maps ad load and display callbacks to the interstitial adapter listener. A null error text
 * becomes "Unknown reason".
 */
package com.yandex.mobile.ads.mediation.startapp

import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener
import com.startapp.sdk.adsbase.Ad

class StartAppInterstitialAdListener(
    private val errorConverter: StartAppErrorConverter,
    private val listener: MediatedInterstitialAdapterListener,
) : Ad.Listener {
    override fun onLoaded(ad: Ad) = listener.onInterstitialLoaded()

    override fun onLoadFailed(error: String?) = listener.onInterstitialFailedToLoad(errorConverter.convert(error))

    override fun onShown() = listener.onInterstitialShown()

    /**
     * Hiding the ad is reported as a dismissal.
     */
    override fun onHidden() = listener.onInterstitialDismissed()
}
