/*
 * Passes each consent flag to the SDK settings only when that flag is non-null.
 */
package com.yandex.mobile.ads.mediation.mytarget

import com.my.target.common.TargetSettings

class MyTargetPrivacyConfigurator {
    fun configure(gdpr: Boolean?, ccpa: Boolean?) {
        gdpr?.let { TargetSettings.setUserConsent(it) }
        ccpa?.let { TargetSettings.setCcpaUserConsent(it) }
    }
}
