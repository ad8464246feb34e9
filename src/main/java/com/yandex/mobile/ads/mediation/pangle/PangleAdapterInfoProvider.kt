/*
 * Builds adapter info whose adapter version is the SDK version with ".0" appended, and whose
 * network SDK version is the SDK version itself.
 */
package com.yandex.mobile.ads.mediation.pangle

import com.bytedance.sdk.openadsdk.api.init.PangleSdk
import com.monetization.ads.mediation.base.MediatedAdapterInfo

class PangleAdapterInfoProvider {
    fun getAdapterInfo(): MediatedAdapterInfo = MediatedAdapterInfo.Builder()
        .setAdapterVersion(PangleSdk.VERSION + ".0")
        .setNetworkName("pangle")
        .setNetworkSdkVersion(PangleSdk.VERSION)
        .build()
}
