package com.yandex.mobile.ads.mediation.mintegral

import com.mintegral.sdk.MintegralSdk

object MintegralFactory {
    fun a() = MintegralBannerViewFactory()

    fun b() = MintegralSdk()

    fun c() = MintegralInitializer(b())
}
