package com.yandex.mobile.ads.mediation.mytarget

import android.content.Context
import android.util.Size

/**
 * Picks the largest banner size myTarget serves that fits the requested width and height, capped
 * at the screen width.
 */
class MyTargetAdSizeConfigurator {
    private val sizes = listOf(Size(320, 50), Size(300, 250), Size(728, 90))

    fun calculateAdSize(context: Context, width: Int?, height: Int?): Size? {
        if (width == null || height == null) return null
        val metrics = context.resources.displayMetrics
        val maxWidth = minOf(width, (metrics.widthPixels / metrics.density).toInt())
        return sizes.filter { it.width <= maxWidth && it.height <= height }.maxByOrNull { it.width * it.height }
    }
}
