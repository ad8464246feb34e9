/*
 * Creates a VungleNativeAdLoader, passing on the activity and the onLoaded callback that takes a
 * NativeAd.
 */
package com.yandex.mobile.ads.mediation.vungle

import android.app.Activity
import com.vungle.ads.NativeAd
import com.yandex.mobile.ads.mediation.nativeads.VungleNativeAdLoader

class VungleNativeAdLoaderFactory {
    fun create(activity: Activity, onLoaded: (NativeAd) -> Unit) = VungleNativeAdLoader(activity, onLoaded)
}
