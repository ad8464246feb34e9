/*
 * Each call returns a new helper instance. The bidder token source is the SDK's static getter,
 * exposed as a function of a context and two ints.
 */
package com.yandex.mobile.ads.mediation.mytarget

import android.content.Context
import com.my.target.common.TargetSettings

object MyTargetFactory {
    fun createViewFactory() = MyTargetViewFactory()

    fun createBidderTokenSource(): (Context, Int, Int) -> String = TargetSettings::getBidderToken

    fun createPrivacyConfigurator() = MyTargetPrivacyConfigurator()

    fun createTestModeConfigurator() = MyTargetTestModeConfigurator()

    fun createNativeAdLoaderFactory() = MyTargetNativeAdLoaderFactory()
}
