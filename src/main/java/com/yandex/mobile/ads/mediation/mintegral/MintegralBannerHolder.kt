/*
 * Wraps one SDK banner view, exposing it as a plain View and passing load and destroy straight
 * through.
 */
package com.yandex.mobile.ads.mediation.mintegral

import android.view.View
import com.mintegral.sdk.MintegralBannerView

class MintegralBannerHolder(private val view: MintegralBannerView) {
    fun getView(): View = view

    fun load(listener: MintegralBannerView.Listener) = view.load(listener)

    fun destroy() = view.destroy()
}
