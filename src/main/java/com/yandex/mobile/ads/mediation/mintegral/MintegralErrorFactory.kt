package com.yandex.mobile.ads.mediation.mintegral

import com.monetization.ads.mediation.base.MediatedAdRequestError

class MintegralErrorFactory {
    /**
     * With no arguments, the invalid request error; SDK failures pass code 1 and their message.
     */
    fun createError(code: Int = 2, description: String = "Invalid ad request parameters") = MediatedAdRequestError(code, description)
}
