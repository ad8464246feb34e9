package com.yandex.mobile.ads.mediation.startapp

class StartAppAdSize(private val width: Int, private val height: Int) {
    fun a() = height

    fun b() = width
}
