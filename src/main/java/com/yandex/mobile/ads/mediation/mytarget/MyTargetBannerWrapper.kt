/*
 * Wraps one SDK banner view; load copies the config onto it before starting the request with the
 * ad markup.
 */
package com.yandex.mobile.ads.mediation.mytarget

import android.view.View
import com.my.target.ads.BannerView

class MyTargetBannerWrapper(private val view: BannerView) {
    class MyTargetBannerConfig(
        val slotId: Int,
        val bannerId: String?,
        val trackingLocation: Boolean?,
        val keywords: String?,
        val adMarkup: String?,
    )

    fun getView(): View = view

    fun load(config: MyTargetBannerConfig, listener: BannerView.Listener) {
        view.setSlotId(config.slotId)
        // Each optional value is set only when non-null, so a null one leaves that key as it was;
        // trackingLocation is stored as "true" or "false".
        config.bannerId?.let { view.customParams["banner_id"] = it }
        config.trackingLocation?.let { view.customParams["tracking_location"] = it.toString() }
        config.keywords?.let { view.customParams["keywords"] = it }
        view.load(config.adMarkup, listener)
    }

    fun destroy() = view.destroy()
}
