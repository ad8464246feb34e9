/*
 * Every reason maps to error code 1; a null reason gets fixed text.
 */
package com.yandex.mobile.ads.mediation.mytarget

import com.monetization.ads.mediation.base.MediatedAdRequestError

class MyTargetAdapterErrorConverter {
    fun convert(reason: String?) = MediatedAdRequestError(1, reason ?: "Unknown reason")
}
