/*
 * Sets the SDK test device: in test mode the id, or an empty string if it is missing; otherwise
 * null.
 */
package com.yandex.mobile.ads.mediation.mytarget

import com.my.target.common.TargetSettings

class MyTargetTestModeConfigurator {
    fun configure(isTestMode: Boolean, testDeviceId: String?) =
        TargetSettings.setTestDevice(if (isTestMode) testDeviceId ?: "" else null)
}
