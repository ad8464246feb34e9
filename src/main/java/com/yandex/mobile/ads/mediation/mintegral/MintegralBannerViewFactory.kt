/*
 * Builds a new banner view on each call, sized to adSize's width and height, and wraps it in a
 * holder; null ids pass through unchanged.
 */
package com.yandex.mobile.ads.mediation.mintegral

import android.content.Context
import android.util.Size
import com.mintegral.sdk.MintegralBannerView

class MintegralBannerViewFactory {
    fun create(context: Context, adSize: Size, placementId: String?, unitId: String?) =
        MintegralBannerHolder(MintegralBannerView(context, placementId, unitId, adSize.width, adSize.height))
}
