/*
 * Wraps an ad whose readiness comes from isReady; getAd returns null until then. The class is open
 * so the rewarded wrapper can reuse it.
 */
package com.yandex.mobile.ads.mediation.startapp

import com.startapp.sdk.adsbase.Ad

open class StartAppInterstitialAdWrapper(private val ad: Ad) {
    fun load(params: StartAppAdLoadParams, listener: Ad.Listener) = ad.load(params.toPreferences(), listener)

    fun isLoaded() = ad.isReady

    fun getAd(): Ad? = ad.takeIf { it.isReady }

    fun show() = ad.show()

    fun destroy() = ad.destroy()
}
