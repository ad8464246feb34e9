/*
 * Relays banner load results to the banner adapter listener, passing the loaded BannerView itself
 * as the ad.
 */
package com.yandex.mobile.ads.mediation.startapp

import com.monetization.ads.mediation.banner.MediatedBannerAdapter.MediatedBannerAdapterListener
import com.startapp.sdk.adsbase.BannerView

class StartAppBannerListener(
    private val errorConverter: StartAppErrorConverter,
    private val listener: MediatedBannerAdapterListener,
) : BannerView.Listener {
    override fun onLoaded(banner: BannerView) = listener.onAdLoaded(banner)

    /**
     * The converter turns a null error text into "Unknown reason".
     */
    override fun onLoadFailed(error: String?) = listener.onAdFailedToLoad(errorConverter.convert(error))
}
