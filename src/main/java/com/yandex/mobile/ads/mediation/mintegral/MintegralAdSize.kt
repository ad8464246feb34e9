package com.yandex.mobile.ads.mediation.mintegral

/**
 * A banner size in dp.
 */
class MintegralAdSize(val width: Int, val height: Int)
