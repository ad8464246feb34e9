package com.yandex.mobile.ads.mediation.startapp

import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener
import com.startapp.sdk.adsbase.Ad

/**
 * Hands a loaded ad's assets (title, body, image as a Drawable icon) to the adapter listener.
 */
class StartAppNativeAdListener(
    private val errorConverter: StartAppErrorConverter,
    private val imageLoader: StartAppImageLoader,
    private val listener: MediatedNativeAdapterListener,
) : Ad.Listener {
    override fun onLoaded(ad: Ad) = listener.onAdLoaded(
        mapOf("title" to ad.title, "body" to ad.description, "icon" to imageLoader.load(ad.image))
    )

    override fun onLoadFailed(error: String?) = listener.onAdFailedToLoad(errorConverter.convert(error))
}
