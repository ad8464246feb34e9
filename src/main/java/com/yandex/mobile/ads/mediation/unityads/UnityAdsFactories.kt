/*
 * Each getter builds a new helper instance; nothing is cached between calls.
 */
package com.yandex.mobile.ads.mediation.unityads

object UnityAdsFactories {
    fun getInitializerController() = UnityAdsInitializerController()

    fun getPrivacySettingsConfigurator() = UnityAdsPrivacySettingsConfigurator()

    fun getViewFactory() = UnityAdsViewFactory()
}
