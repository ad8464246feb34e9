package com.yandex.mobile.ads.mediation.mintegral

class MintegralBannerSizeUtils {
    /**
     * True when the size fits into width x height.
     */
    fun fits(size: MintegralAdSize, width: Int, height: Int): Boolean = size.width <= width && size.height <= height
}
