package com.yandex.mobile.ads.mediation.startapp

import android.util.Size

/**
 * Picks the largest banner size Start.io serves that fits the requested width and height.
 */
class StartAppAdSizeConfigurator {
    private val sizes = listOf(Size(320, 50), Size(300, 250), Size(728, 90))

    fun calculateAdSize(dataParser: StartAppDataParser): Size? {
        val width = dataParser.getWidth() ?: return null
        val height = dataParser.getHeight() ?: return null
        return sizes.filter { it.width <= width && it.height <= height }.maxByOrNull { it.width * it.height }
    }
}
