package com.yandex.mobile.ads.mediation.mintegral

import android.util.Size

class MintegralBannerSizeUtils {
    /**
     * True when the size fits into width x height.
     */
    fun fits(size: Size, width: Int, height: Int): Boolean = size.width <= width && size.height <= height
}
