/*
 * Sets the SDK consent only when the flag is non-null; a null flag makes no SDK call.
 */
package com.yandex.mobile.ads.mediation.startapp

import android.content.Context
import com.startapp.sdk.adsbase.StartAppSDK

class StartAppPrivacySettingsConfigurator {
    fun configure(context: Context, privacySettings: Boolean?) {
        privacySettings?.let { StartAppSDK.setConsent(context, it) }
    }
}
