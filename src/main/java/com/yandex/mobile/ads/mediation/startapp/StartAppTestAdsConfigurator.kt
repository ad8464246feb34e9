/*
 * Passes the test mode flag straight to the SDK.
 */
package com.yandex.mobile.ads.mediation.startapp

import com.startapp.sdk.adsbase.StartAppSDK

class StartAppTestAdsConfigurator {
    fun configure(testMode: Boolean) = StartAppSDK.setTestMode(testMode)
}
