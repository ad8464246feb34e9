/*
 * Serves as the SDK-initialization listener for one interstitial request. Load results go to
 * adLoadListener, while an initialization failure goes straight to the mediation listener as an
 * error built from the SDK's message, which may be null.
 */
package com.yandex.mobile.ads.mediation.interstitial

import android.content.Context
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener
import com.yandex.mobile.ads.mediation.pangle.PangleInterstitialAdListener
import com.yandex.mobile.ads.mediation.pangle.PangleSdkInitializer

/**
 * Once the SDK is initialized, creates the adapter's interstitial for the placement and loads it.
 */
internal class PangleSdkWrapper(
    private val networkAdapter: PangleInterstitialAdapter,
    private val context: Context,
    private val placementId: String,
    private val appId: String?,
    private val adLoadListener: PangleInterstitialAdListener,
    private val listener: MediatedInterstitialAdapterListener,
) : PangleSdkInitializer.Listener {
    override fun onSdkInitialized() {
        val wrapper = networkAdapter.viewFactory.createInterstitialAd(context, placementId, appId)
        // Stored on the adapter before loading, so the adapter holds the ad while the load is in
        // flight.
        networkAdapter.adWrapper = wrapper
        wrapper.load(adLoadListener)
    }

    override fun onSdkInitializationFailed(message: String?) =
        listener.onInterstitialFailedToLoad(networkAdapter.errorFactory.createError(message))
}
