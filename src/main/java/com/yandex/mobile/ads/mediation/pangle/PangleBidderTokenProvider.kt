/*
 * The extras are treated as server extras only, since local extras are empty. An app key missing
 * from them still reaches the initializer as null. The token is read only after initialization
 * succeeds.
 */
package com.yandex.mobile.ads.mediation.pangle

import android.content.Context
import com.bytedance.sdk.openadsdk.api.init.PangleSdk
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener

/**
 * Initializes the SDK with the app key in the extras, then hands on the SDK's bidding token.
 */
class PangleBidderTokenProvider(
    private val initializer: PangleSdkInitializer,
    private val tokenSource: PangleSdk,
) {
    fun loadBidderToken(context: Context, extras: Map<String, String>, listener: MediatedBidderTokenLoadListener) {
        val parser = PangleMediationDataParser(emptyMap(), extras)
        initializer.initialize(parser.getAppKey(), parser.getUserConsent(), context, object : PangleSdkInitializer.Listener {
            // The token is fetched from the SDK at the moment initialization reports success.
            override fun onSdkInitialized() = listener.onBidderTokenLoaded(tokenSource.biddingToken)

            // A null failure message is replaced with "Unknown reason".
            override fun onSdkInitializationFailed(message: String?) =
                listener.onBidderTokenFailedToLoad(message ?: "Unknown reason")
        })
    }
}
