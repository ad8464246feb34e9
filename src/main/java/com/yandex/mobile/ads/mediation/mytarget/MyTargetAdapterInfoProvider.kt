/*
 * Describes the adapter from the SDK's own version string: the adapter version is that string with
 * ".0" appended, so it changes whenever the SDK's does.
 */
package com.yandex.mobile.ads.mediation.mytarget

import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.my.target.common.TargetSettings

class MyTargetAdapterInfoProvider {
    fun getAdapterInfo(): MediatedAdapterInfo = MediatedAdapterInfo.Builder()
        .setAdapterVersion(TargetSettings.VERSION + ".0")
        .setNetworkName("mytarget")
        .setNetworkSdkVersion(TargetSettings.VERSION)
        .build()
}
