/*
 * Fetches a bid token for the banner's width and height and gives it to the listener within the
 * same call; an SDK exception propagates to the caller.
 */
package com.yandex.mobile.ads.mediation.mintegral

import android.content.Context
import com.mintegral.sdk.MintegralSdk
import com.monetization.ads.mediation.banner.MediatedBannerSize
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener

class MintegralBidderTokenLoader(private val mintegralSdk: MintegralSdk) {
    fun loadToken(context: Context, listener: MediatedBidderTokenLoadListener, bannerSize: MediatedBannerSize) =
        listener.onBidderTokenLoaded(mintegralSdk.getBidToken(context, bannerSize.width, bannerSize.height))
}
