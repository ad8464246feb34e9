package com.yandex.mobile.ads.mediation.vungle

import com.monetization.ads.mediation.base.MediatedAdRequestError

/**
 * The invalid request error has code 2; SDK failures and thrown errors have code 1 and their message.
 */
class VungleAdapterErrorFactory {
    fun createInvalidRequestError() = MediatedAdRequestError(2, "Invalid ad request parameters")

    fun createError(throwable: Throwable) = createError(throwable.message)

    fun createError(description: String?) = MediatedAdRequestError(1, description ?: "Unknown error")
}
