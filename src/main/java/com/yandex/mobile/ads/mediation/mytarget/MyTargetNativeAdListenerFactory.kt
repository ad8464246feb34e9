/*
 * Builds a native ad listener, passing the image loader, error converter and adapter listener
 * through in that order.
 */
package com.yandex.mobile.ads.mediation.mytarget

import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener

class MyTargetNativeAdListenerFactory {
    fun create(
        imageLoader: MyTargetImageLoader,
        errorConverter: MyTargetAdapterErrorConverter,
        listener: MediatedNativeAdapterListener,
    ) = MyTargetNativeAdListener(imageLoader, errorConverter, listener)
}
