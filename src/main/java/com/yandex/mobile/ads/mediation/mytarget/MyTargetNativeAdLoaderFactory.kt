/*
 * Builds a native loader bound to a context and a callback for the loaded ad.
 */
package com.yandex.mobile.ads.mediation.mytarget

import android.content.Context
import com.my.target.nativeads.NativeAd

class MyTargetNativeAdLoaderFactory {
    fun createLoader(context: Context, onLoaded: (NativeAd) -> Unit) = MyTargetNativeAdLoader(context, onLoaded)
}
