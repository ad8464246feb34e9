package com.yandex.mobile.ads.mediation.startapp

/**
 * Picks the largest banner size Start.io serves that fits the requested width and height.
 */
class StartAppAdSizeConfigurator {
    private val sizes = listOf(320 to 50, 300 to 250, 728 to 90)

    fun calculateAdSize(dataParser: StartAppDataParser): StartAppAdSize? {
        val width = dataParser.getWidth() ?: return null
        val height = dataParser.getHeight() ?: return null
        return sizes.filter { it.first <= width && it.second <= height }.maxByOrNull { it.first * it.second }
            ?.let { StartAppAdSize(it.first, it.second) }
    }
}
