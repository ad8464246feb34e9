/*
 * Builds request errors with code 1, replacing a null text with "Unknown reason".
 */
package com.yandex.mobile.ads.mediation.startapp

import com.monetization.ads.mediation.base.MediatedAdRequestError

class StartAppErrorConverter {
    fun convert(error: String?) = MediatedAdRequestError(1, error ?: "Unknown reason")
}
