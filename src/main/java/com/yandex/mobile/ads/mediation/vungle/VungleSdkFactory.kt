/*
 * Creates the Vungle adapter's collaborators: each call returns a new initializer, privacy
 * configurator, view factory or native loader factory. The bidder token source is a reference to
 * VungleAds.getBiddingToken.
 */
package com.yandex.mobile.ads.mediation.vungle

import android.content.Context
import com.vungle.ads.VungleAds

object VungleSdkFactory {
    fun getInitializer() = VungleSdkInitializer()

    fun createBidderTokenSource(): (Context, String?) -> String = VungleAds::getBiddingToken

    fun createPrivacySettingsConfigurator() = VunglePrivacySettingsConfigurator()

    fun getViewFactory() = VungleViewFactory()

    fun createNativeAdLoaderFactory() = VungleNativeAdLoaderFactory()
}
