/*
 * Builds banner, interstitial and rewarded wrappers, each around a new view or ad. create is the
 * interstitial variant.
 */
package com.yandex.mobile.ads.mediation.startapp

import android.content.Context
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.BannerView

class StartAppViewFactory {
    fun createBanner(context: Context, width: Int, height: Int) = StartAppBannerWrapper(BannerView(context, width, height))

    fun create(context: Context) = StartAppInterstitialAdWrapper(Ad(context, Ad.Type.INTERSTITIAL))

    fun createRewardedAd(context: Context) = StartAppRewardedAd(Ad(context, Ad.Type.REWARDED))
}
