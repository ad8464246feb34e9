package com.yandex.mobile.ads.mediation.interstitial

import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener
import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleError
import com.yandex.mobile.ads.mediation.vungle.VungleLoadListener

/**
 * Waits for the SDK's initialization, then loads into the adapter's wrapper. It reports one outcome:
 * once failed, a later initialization does not load for it.
 */
class VunglePendingLoadCallback(
    private val listener: MediatedInterstitialAdapterListener,
    private val adapter: VungleInterstitialAdapter,
    private val placementId: String,
    private val adMarkup: String?,
    private val loadListener: VungleLoadListener,
) : InitializationListener {
    private var pending = true

    override fun onSuccess() {
        if (pending) {
            pending = false
            adapter.adWrapper?.load(placementId, adMarkup, loadListener)
        }
    }

    override fun onError(vungleError: VungleError) = onInitializeError(vungleError.code, vungleError.localizedMessage)

    fun onInitializeError(code: Int, message: String?) {
        if (pending) {
            pending = false
            listener.onInterstitialFailedToLoad(adapter.errorFactory.createError("$message (code $code)"))
        }
    }
}
