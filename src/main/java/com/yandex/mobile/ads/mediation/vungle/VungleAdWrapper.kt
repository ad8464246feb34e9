/*
 * Keeps one Vungle interstitial at a time. load builds a new InterstitialAd, and isLoaded, show
 * and getAd act on whichever ad the last load made; with none held they answer false, do nothing
 * or return null.
 */
package com.yandex.mobile.ads.mediation.vungle

import android.content.Context
import com.vungle.ads.InterstitialAd
import com.vungle.ads.InterstitialAdListener

/**
 * Holds the interstitial of the latest load; destroy drops it.
 */
class VungleAdWrapper(private val context: Context) {
    private var ad: InterstitialAd? = null

    fun load(placementId: String, adMarkup: String?, listener: InterstitialAdListener) {
        // Each load replaces the held ad, so an earlier ad is no longer reachable through this
        // wrapper.
        ad = InterstitialAd(context, placementId).apply {
            // The listener is attached before load is called, so it is in place for the load's
            // outcome.
            setAdListener(listener)
            load(adMarkup)
        }
    }

    fun getAd(): InterstitialAd? = ad

    fun isLoaded() = ad?.canPlayAd() ?: false

    fun show() = ad?.play()

    fun destroy() {
        ad = null
    }
}
