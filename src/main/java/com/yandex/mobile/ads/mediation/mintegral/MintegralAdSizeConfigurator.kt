package com.yandex.mobile.ads.mediation.mintegral

/**
 * Picks the largest banner size Mintegral serves that fits the requested width and height.
 */
class MintegralAdSizeConfigurator(private val bannerSizeUtils: MintegralBannerSizeUtils) {
    private val sizes = listOf(320 to 50, 320 to 90, 300 to 250, 728 to 90).map { MintegralAdSize(it.first, it.second) }

    fun calculateAdSize(width: Int?, height: Int?): MintegralAdSize? {
        if (width == null || height == null) return null
        return sizes.filter { bannerSizeUtils.fits(it, width, height) }.maxByOrNull { it.width * it.height }
    }
}
