package com.yandex.mobile.ads.mediation.mintegral

import android.content.Context
import com.mintegral.sdk.MintegralBannerView

class MintegralBannerViewFactory {
    fun create(context: Context, adSize: MintegralAdSize, placementId: String?, unitId: String?) =
        MintegralBannerHolder(MintegralBannerView(context, placementId, unitId, adSize.width, adSize.height))
}
