/*
 * Custom parameters are set on the ad before load, and only for non-null values. The listener is
 * wrapped so that onLoaded sees the ad first.
 */
package com.yandex.mobile.ads.mediation.mytarget

import android.content.Context
import com.my.target.nativeads.NativeAd

/**
 * Loads a native ad for the params' slot; a loaded ad goes to onLoaded before the listener.
 */
class MyTargetNativeAdLoader(
    private val context: Context,
    private val onLoaded: (NativeAd) -> Unit,
) {
    fun load(params: MyTargetAdLoadParams, listener: NativeAd.Listener) {
        val ad = NativeAd(params.slotId, context)
        params.keywords?.let { ad.customParams["keywords"] = it }
        // The age flag is stored as its text form, "true" or "false".
        params.ageRestriction?.let { ad.customParams["age_restricted_user"] = it.toString() }
        params.gender?.let { ad.customParams["gender"] = it }
        params.category?.let { ad.customParams["category"] = it }
        // Delegation forwards every callback except onLoad unchanged to the given listener.
        ad.load(object : NativeAd.Listener by listener {
            override fun onLoad(ad: NativeAd) {
                onLoaded(ad)
                listener.onLoad(ad)
            }
        })
    }
}
