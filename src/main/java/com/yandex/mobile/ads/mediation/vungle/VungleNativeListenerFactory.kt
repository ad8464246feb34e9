/*
 * Creates a new VungleNativeAdListener on each call, bound to the given error factory and
 * mediation listener.
 */
package com.yandex.mobile.ads.mediation.vungle

import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener
import com.yandex.mobile.ads.mediation.nativeads.VungleNativeAdCallback

class VungleNativeListenerFactory {
    fun create(
        callback: VungleNativeAdCallback,
        errorFactory: VungleAdapterErrorFactory,
        listener: MediatedNativeAdapterListener,
    ) = VungleNativeAdListener(errorFactory, listener)
}
