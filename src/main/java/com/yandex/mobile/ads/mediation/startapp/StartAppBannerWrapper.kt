/*
 * Wraps a banner view. load converts the params to preferences before calling the view.
 */
package com.yandex.mobile.ads.mediation.startapp

import android.view.View
import com.startapp.sdk.adsbase.BannerView

class StartAppBannerWrapper(private val view: BannerView) {
    fun getView(): View = view

    fun load(config: StartAppAdLoadParams, listener: BannerView.Listener) = view.load(config.toPreferences(), listener)

    fun destroy() = view.destroy()
}
