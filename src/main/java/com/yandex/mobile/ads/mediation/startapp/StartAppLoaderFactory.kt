/*
 * Builds a native loader bound to a context and a callback for the loaded ad.
 */
package com.yandex.mobile.ads.mediation.startapp

import android.content.Context
import com.startapp.sdk.adsbase.Ad

class StartAppLoaderFactory {
    fun createLoader(context: Context, onLoaded: (Ad) -> Unit) = StartAppLoader(context, onLoaded)
}
