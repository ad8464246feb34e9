package com.yandex.mobile.ads.mediation.pangle

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.ad.PangleFullScreenAd

class PangleRewardedAd(private val ad: PangleFullScreenAd) {
    fun load(listener: PangleFullScreenAd.Listener) = ad.load(listener)

    /** The ad once loaded, else null. */
    fun c(): Any? = ad.takeIf { it.isLoaded }

    fun b() = ad.isLoaded

    fun a() = ad.destroy()

    fun a(activity: Activity) = ad.show(activity)
}
