package com.yandex.mobile.ads.mediation.startapp

import android.content.Context
import com.startapp.sdk.adsbase.Ad

/**
 * Loads a native ad; a loaded ad goes to onLoaded before the listener.
 */
class StartAppLoader(private val context: Context, private val onLoaded: (Ad) -> Unit) {
    fun load(params: StartAppAdLoadParams, listener: Ad.Listener) =
        Ad(context, Ad.Type.NATIVE).load(params.toPreferences(), object : Ad.Listener by listener {
            override fun onLoaded(ad: Ad) {
                onLoaded.invoke(ad)
                listener.onLoaded(ad)
            }
        })
}
