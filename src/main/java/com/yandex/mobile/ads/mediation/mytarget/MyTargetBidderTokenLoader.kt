package com.yandex.mobile.ads.mediation.mytarget

import android.content.Context
import com.monetization.ads.mediation.banner.MediatedBannerSize
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener

/**
 * Asks the SDK for a token for the banner size, or for no size (0 x 0) when there is none.
 */
class MyTargetBidderTokenLoader(private val tokenSource: (Context, Int, Int) -> String) {
    fun loadToken(context: Context, listener: MediatedBidderTokenLoadListener, bannerSize: MediatedBannerSize?) =
        listener.onBidderTokenLoaded(tokenSource(context, bannerSize?.width ?: 0, bannerSize?.height ?: 0))
}
