/*
 * Acts as the initializer listener for one rewarded request. Success builds the ad through the
 * adapter's view factory, and failure reports through the adapter's error factory.
 */
package com.yandex.mobile.ads.mediation.rewarded

import android.content.Context
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.yandex.mobile.ads.mediation.pangle.PangleRewardedAdListener
import com.yandex.mobile.ads.mediation.pangle.PangleSdkInitializer

/**
 * Once the SDK is initialized, creates the adapter's rewarded ad for the placement and loads it.
 */
internal class PangleRewardedLoader(
    private val adapter: PangleRewardedAdapter,
    private val context: Context,
    private val placementId: String,
    private val appId: String?,
    private val rewardedAdListener: PangleRewardedAdListener,
    private val listener: MediatedRewardedAdapterListener,
) : PangleSdkInitializer.Listener {
    override fun onSdkInitialized() {
        val rewardedAd = adapter.viewFactory.createRewardedAd(context, placementId, appId)
        // The ad is stored on the adapter before loading starts, so the adapter already holds it
        // when any load callback arrives.
        adapter.rewardedAd = rewardedAd
        rewardedAd.load(rewardedAdListener)
    }

    /**
     * No ad is created on failure. The message, possibly null, becomes the error text.
     */
    override fun onSdkInitializationFailed(message: String?) =
        listener.onRewardedAdFailedToLoad(adapter.errorFactory.createError(message))
}
