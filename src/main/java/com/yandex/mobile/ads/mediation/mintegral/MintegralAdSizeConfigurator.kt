package com.yandex.mobile.ads.mediation.mintegral

import android.util.Size

/**
 * Picks the largest banner size Mintegral serves that fits the requested width and height.
 */
class MintegralAdSizeConfigurator(private val bannerSizeUtils: MintegralBannerSizeUtils) {
    private val sizes = listOf(Size(320, 50), Size(320, 90), Size(300, 250), Size(728, 90))

    fun calculateAdSize(width: Int?, height: Int?): Size? {
        if (width == null || height == null) return null
        return sizes.filter { bannerSizeUtils.fits(it, width, height) }.maxByOrNull { it.width * it.height }
    }
}
