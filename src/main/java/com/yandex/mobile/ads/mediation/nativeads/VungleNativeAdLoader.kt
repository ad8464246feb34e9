package com.yandex.mobile.ads.mediation.nativeads

import android.app.Activity
import com.vungle.ads.NativeAd
import com.vungle.ads.NativeAdListener

/**
 * Loads a native ad for the params' placement; a loaded ad goes to onLoaded before the listener.
 */
class VungleNativeAdLoader(
    private val activity: Activity,
    private val onLoaded: (NativeAd) -> Unit,
) {
    class Params(val placementId: String, val adMarkup: String?)

    fun load(params: Params, listener: NativeAdListener) {
        val ad = NativeAd(activity, params.placementId)
        ad.setAdListener(object : NativeAdListener by listener {
            override fun onAdLoaded(ad: NativeAd) {
                onLoaded(ad)
                listener.onAdLoaded(ad)
            }
        })
        ad.load(params.adMarkup)
    }
}
