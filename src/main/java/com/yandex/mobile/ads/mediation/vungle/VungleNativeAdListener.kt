/*
 * Adapts Vungle native-ad callbacks to the mediation native listener. A load hands on the title,
 * body and call-to-action texts keyed by name. A failure, whether from the SDK or through onError,
 * becomes an error carrying the given message.
 */
package com.yandex.mobile.ads.mediation.vungle

import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener
import com.vungle.ads.NativeAd
import com.vungle.ads.NativeAdListener
import com.vungle.ads.VungleError

/**
 * Hands a loaded ad's text assets to the adapter listener.
 */
class VungleNativeAdListener(
    private val errorFactory: VungleAdapterErrorFactory,
    private val listener: MediatedNativeAdapterListener,
) : NativeAdListener {
    override fun onAdLoaded(ad: NativeAd) = listener.onAdLoaded(
        mapOf(
            "title" to ad.adTitle,
            "body" to ad.adBodyText,
            "call_to_action" to ad.adCallToActionText,
        )
    )

    override fun onAdFailedToLoad(ad: NativeAd, error: VungleError) = onError(error.errorMessage)

    /**
     * Also callable directly; a null message gets the factory's "Unknown error" description with
     * code 1.
     */
    fun onError(message: String?) = listener.onAdFailedToLoad(errorFactory.createError(message))
}
