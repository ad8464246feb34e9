/*
 * Wraps a full-screen ad. getAd returns the ad only once it is loaded, so null means it is not
 * ready.
 */
package com.yandex.mobile.ads.mediation.pangle

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.ad.PangleFullScreenAd

class PangleInterstitialAdWrapper(private val ad: PangleFullScreenAd) {
    fun load(listener: PangleFullScreenAd.Listener) = ad.load(listener)

    fun getAd(): Any? = ad.takeIf { it.isLoaded }

    fun isLoaded() = ad.isLoaded

    fun show(activity: Activity) = ad.show(activity)

    fun destroy() = ad.destroy()
}
