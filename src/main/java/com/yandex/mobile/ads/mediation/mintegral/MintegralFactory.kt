/*
 * Each call returns a new instance; createInitializer wraps a fresh SDK object, not a shared one.
 */
package com.yandex.mobile.ads.mediation.mintegral

import com.mintegral.sdk.MintegralSdk

object MintegralFactory {
    fun createViewFactory() = MintegralBannerViewFactory()

    fun createSdk() = MintegralSdk()

    fun createInitializer() = MintegralInitializer(createSdk())
}
