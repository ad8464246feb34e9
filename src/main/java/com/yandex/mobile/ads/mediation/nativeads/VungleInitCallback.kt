/*
 * Success starts the adapter's native ad loader, and failure goes to the same listener as an error
 * message.
 */
package com.yandex.mobile.ads.mediation.nativeads

import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleError
import com.yandex.mobile.ads.mediation.vungle.VungleNativeAdListener

/**
 * Starts the adapter's native ad load once the SDK is initialized.
 */
class VungleInitCallback(
    val listener: VungleNativeAdListener,
    private val adapter: VungleNativeAdapter,
    private val params: VungleNativeAdLoader.Params,
) : InitializationListener {
    override fun onSuccess() {
        // The loader is read when this callback runs. If the adapter holds none at that moment,
        // nothing is loaded and nothing is reported.
        adapter.nativeAdLoader?.load(params, listener)
    }

    override fun onError(vungleError: VungleError) = listener.onError(vungleError.errorMessage)
}
