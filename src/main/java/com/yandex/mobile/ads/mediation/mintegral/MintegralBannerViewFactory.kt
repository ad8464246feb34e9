package com.yandex.mobile.ads.mediation.mintegral

import android.content.Context
import com.mintegral.sdk.MintegralBannerView

class MintegralBannerViewFactory {
    fun a(context: Context, adSize: MintegralAdSize, placementId: String?, unitId: String?) =
        MintegralBannerHolder(MintegralBannerView(context, placementId, unitId, adSize.b(), adSize.a()))
}
