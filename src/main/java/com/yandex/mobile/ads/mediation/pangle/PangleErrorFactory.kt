/*
 * Builds request errors with code 1, replacing a null message with "Unknown reason".
 */
package com.yandex.mobile.ads.mediation.pangle

import com.monetization.ads.mediation.base.MediatedAdRequestError

class PangleErrorFactory {
    fun createError(message: String?) = MediatedAdRequestError(1, message ?: "Unknown reason")
}
