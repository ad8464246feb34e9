/*
 * Hands out a fresh instance of each SDK helper on every call; none of them is cached.
 */
package com.yandex.mobile.ads.mediation.startapp

object StartAppSdkFactory {
    fun createInitializer() = StartAppInitializer()

    fun createPrivacySettingsConfigurator() = StartAppPrivacySettingsConfigurator()

    fun createViewFactory() = StartAppViewFactory()

    fun createTestAdsConfigurator() = StartAppTestAdsConfigurator()

    fun createLoaderFactory() = StartAppLoaderFactory()
}
