/*
 * Builds request errors with code 1, replacing a null message with "Unknown reason".
 */
package com.yandex.mobile.ads.mediation.unityads

import com.monetization.ads.mediation.base.MediatedAdRequestError

class UnityAdsErrorFactory {
    fun createError(message: String?) = MediatedAdRequestError(1, message ?: "Unknown reason")
}
