/*
 * Builds adapter info whose adapter version is the SDK version with ".0" appended, and whose
 * network SDK version is the SDK version itself.
 */
package com.yandex.mobile.ads.mediation.unityads

import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.unityads.sdk.UnityAdsSdk

class UnityAdsAdapterInfoProvider {
    fun getAdapterInfo(): MediatedAdapterInfo = MediatedAdapterInfo.Builder()
        .setAdapterVersion(UnityAdsSdk.VERSION + ".0")
        .setNetworkName("unityads")
        .setNetworkSdkVersion(UnityAdsSdk.VERSION)
        .build()
}
