/*
 * Forwards the SDK's banner events to the mediation listener: a loaded view is passed on as is,
 * and a no-ad reason becomes a code 1 error through the converter.
 */
package com.yandex.mobile.ads.mediation.mytarget

import com.monetization.ads.mediation.banner.MediatedBannerAdapter.MediatedBannerAdapterListener
import com.my.target.ads.BannerView

class MyTargetBannerListener(
    private val listener: MediatedBannerAdapterListener,
    private val errorConverter: MyTargetAdapterErrorConverter,
) : BannerView.Listener {
    override fun onLoad(view: BannerView) = listener.onAdLoaded(view)

    override fun onNoAd(reason: String, view: BannerView) = listener.onAdFailedToLoad(errorConverter.convert(reason))
}
