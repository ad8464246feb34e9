/*
 * Builds a native listener, passing the converter, image loader and adapter listener through in
 * that order.
 */
package com.yandex.mobile.ads.mediation.startapp

import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener

class StartAppNativeAdListenerFactory {
    fun create(
        errorConverter: StartAppErrorConverter,
        imageLoader: StartAppImageLoader,
        listener: MediatedNativeAdapterListener,
    ) = StartAppNativeAdListener(errorConverter, imageLoader, listener)
}
