/*
 * Maps ad callbacks to the rewarded adapter listener. A null error text becomes "Unknown reason",
 * and hiding counts as a dismissal.
 */
package com.yandex.mobile.ads.mediation.startapp

import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.startapp.sdk.adsbase.Ad

class StartAppRewardedAdListener(
    private val errorConverter: StartAppErrorConverter,
    private val listener: MediatedRewardedAdapterListener,
) : Ad.Listener {
    override fun onLoaded(ad: Ad) = listener.onRewardedAdLoaded()

    override fun onLoadFailed(error: String?) = listener.onRewardedAdFailedToLoad(errorConverter.convert(error))

    override fun onShown() = listener.onRewardedAdShown()

    override fun onHidden() = listener.onRewardedAdDismissed()

    /**
     * The reward event is forwarded as onRewarded.
     */
    override fun onRewarded() = listener.onRewarded()
}
