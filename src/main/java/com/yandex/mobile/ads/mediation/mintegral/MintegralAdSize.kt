package com.yandex.mobile.ads.mediation.mintegral

/**
 * A banner size in dp: a() is the height, b() the width.
 */
class MintegralAdSize(private val width: Int, private val height: Int) {
    fun a(): Int = height

    fun b(): Int = width
}
