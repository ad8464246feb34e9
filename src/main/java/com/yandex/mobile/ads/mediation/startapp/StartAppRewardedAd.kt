/*
 * Reuses every interstitial wrapper behavior unchanged and adds no members of its own.
 */
package com.yandex.mobile.ads.mediation.startapp

import com.startapp.sdk.adsbase.Ad

class StartAppRewardedAd(ad: Ad) : StartAppInterstitialAdWrapper(ad)
