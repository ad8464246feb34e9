/*
 * Wraps a full-screen ad. Load, show and destroy delegate straight to it, and isLoaded reads the
 * ad's own loaded flag.
 */
package com.yandex.mobile.ads.mediation.pangle

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.ad.PangleFullScreenAd

class PangleRewardedAd(private val ad: PangleFullScreenAd) {
    fun load(listener: PangleFullScreenAd.Listener) = ad.load(listener)

    /** The ad once loaded, else null. */
    fun getAd(): Any? = ad.takeIf { it.isLoaded }

    fun isLoaded() = ad.isLoaded

    fun destroy() = ad.destroy()

    fun show(activity: Activity) = ad.show(activity)
}
