package com.yandex.mobile.ads.mediation.mintegral

class MintegralBannerSizeUtils {
    /**
     * True when the size fits into width x height.
     */
    fun a(size: MintegralAdSize, width: Int, height: Int): Boolean = size.b() <= width && size.a() <= height
}
