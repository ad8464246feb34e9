package com.yandex.mobile.ads.mediation.startapp

class StartAppAdSize(val width: Int, val height: Int)
