package com.yandex.mobile.ads.mediation.mytarget

import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener
import com.my.target.nativeads.NativeAd

/**
 * Hands a loaded ad's assets (title, body, call to action, icon as a Drawable) to the adapter listener.
 */
class MyTargetNativeAdListener(
    private val imageLoader: MyTargetImageLoader,
    private val errorConverter: MyTargetAdapterErrorConverter,
    private val listener: MediatedNativeAdapterListener,
) : NativeAd.Listener {
    override fun onLoad(ad: NativeAd) = listener.onAdLoaded(
        mapOf(
            "title" to ad.title,
            "body" to ad.description,
            "call_to_action" to ad.ctaText,
            "icon" to imageLoader.load(ad.icon),
        )
    )

    override fun onNoAd(reason: String, ad: NativeAd) = listener.onAdFailedToLoad(errorConverter.convert(reason))
}
