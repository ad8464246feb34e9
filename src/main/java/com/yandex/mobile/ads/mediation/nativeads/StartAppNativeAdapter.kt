/*
 * Adapts StartApp native ads to the mediation native adapter contract. loadAd parses the extras
 * into credentials and settings and requires both an app id and an app key. It initializes the SDK
 * with consent and age data, applies privacy and test settings, then starts a loader. The loader's
 * callback keeps the delivered ad, while a listener built from the error converter and image
 * loader reports to the mediation listener. getAdObject exposes that stored ad, and getAdapterInfo
 * combines a fixed adapter version with the SDK's own version. Missing credentials and thrown
 * exceptions are both reported through onAdFailedToLoad.
 */
package com.yandex.mobile.ads.mediation.nativeads

import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.model.MediatedAdObject
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapter
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppSDK
import com.yandex.mobile.ads.mediation.startapp.StartAppAdLoadParams
import com.yandex.mobile.ads.mediation.startapp.StartAppAdapterInfoProvider
import com.yandex.mobile.ads.mediation.startapp.StartAppBitmapDrawableFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppDataParser
import com.yandex.mobile.ads.mediation.startapp.StartAppDataParserFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppErrorConverter
import com.yandex.mobile.ads.mediation.startapp.StartAppImageLoader
import com.yandex.mobile.ads.mediation.startapp.StartAppInitializer
import com.yandex.mobile.ads.mediation.startapp.StartAppLoaderFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppNativeAdListenerFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppNativeAssetsCreatorFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppPrivacySettingsConfigurator
import com.yandex.mobile.ads.mediation.startapp.StartAppSdkFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppTestAdsConfigurator

class StartAppNativeAdapter(
    private val errorConverter: StartAppErrorConverter = StartAppErrorConverter(),
    private val adapterInfoProvider: StartAppAdapterInfoProvider = StartAppAdapterInfoProvider(),
    private val dataParserFactory: StartAppDataParserFactory = StartAppDataParserFactory(),
    private val adAssetsCreatorFactory: StartAppNativeAssetsCreatorFactory =
        StartAppNativeAssetsCreatorFactory(),
    private val adListenerFactory: StartAppNativeAdListenerFactory =
        StartAppNativeAdListenerFactory(),
    private val initializer: StartAppInitializer = StartAppSdkFactory.createInitializer(),
    private val privacySettingsConfigurator: StartAppPrivacySettingsConfigurator =
        StartAppSdkFactory.createPrivacySettingsConfigurator(),
    private val loaderFactory: StartAppLoaderFactory = StartAppSdkFactory.createLoaderFactory(),
    private val testAdsConfigurator: StartAppTestAdsConfigurator = StartAppSdkFactory.createTestAdsConfigurator(),
) : MediatedNativeAdapter() {

    /**
     * Assigned only in the loader callback and not reset by loadAd, so it holds the latest ad
     * delivered by any load.
     */
    private var loadedAd: Ad? = null

    override fun loadAd(
        context: Context,
        mediatedNativeAdapterListener: MediatedNativeAdapterListener,
        localExtras: Map<String, Any?>,
        serverExtras: Map<String, String>
    ) {
        try {
            val dataParser = StartAppDataParser(localExtras, serverExtras)
            val credentials = dataParser.getCredentials()
            val appId = credentials.getAppId()
            val appKey = credentials.getAppKey()

            // Both values must be non-null and non-empty; for example, an app id paired with an
            // empty app key goes to the code 2 failure without touching the SDK.
            if (!appId.isNullOrEmpty() && !appKey.isNullOrEmpty()) {
                // Arguments are passed in the order key, id, consent, age restriction, then a
                // literal false; initialization comes before every other SDK call in this method.
                initializer.initialize(
                    context,
                    appKey,
                    appId,
                    dataParser.getUserConsent(),
                    dataParser.getAgeRestrictedUser(),
                    false
                )

                // Privacy and test settings are applied after initialization and before the loader
                // is created.
                privacySettingsConfigurator.configure(context, dataParser.getPrivacySettings())
                testAdsConfigurator.configure(dataParser.getTestMode())

                val bitmapDrawableFactory = StartAppBitmapDrawableFactory()
                val imageLoader = StartAppImageLoader(context, bitmapDrawableFactory)

                // The callback only stores the ad; success and failure reach the mediation
                // listener through the listener from adListenerFactory.
                val adLoader = loaderFactory.createLoader(context) { ad ->
                    loadedAd = ad
                }

                // Consent and age restriction are read from the parser a second time here, after
                // initialize has already used them, and go into the load params.
                val requestSettings = dataParser.getRequestSettings()
                val userConsent = dataParser.getUserConsent()
                val ageRestrictedUser = dataParser.getAgeRestrictedUser()
                val adUnitId = dataParser.getAdUnitId()
                // The session id comes from the credentials object rather than from the parser
                // directly.
                val sessionId = credentials.getSessionId()

                adLoader.load(
                    StartAppAdLoadParams(
                        requestSettings,
                        userConsent,
                        ageRestrictedUser,
                        adUnitId,
                        sessionId,
                        dataParser.getShouldSendAdRevenue(),
                        dataParser.getShouldReturnUrlsWithoutRedirect()
                    ),
                    adListenerFactory.create(
                        errorConverter,
                        imageLoader,
                        mediatedNativeAdapterListener
                    )
                )
            } else {
                mediatedNativeAdapterListener.onAdFailedToLoad(
                    MediatedAdRequestError(2, "Invalid ad request parameters")
                )
            }
        } catch (throwable: Throwable) {
            // Any Throwable from parsing, initialization, configuration or loading is reported
            // with code 1 and its message, falling back to "Unknown reason".
            mediatedNativeAdapterListener.onAdFailedToLoad(
                MediatedAdRequestError(
                    1,
                    throwable.message ?: "Unknown reason"
                )
            )
        }
    }

    /**
     * The adapter version and network name are fixed strings; only the network SDK version is read
     * at call time from StartAppSDK.
     */
    override fun getAdapterInfo(): MediatedAdapterInfo {
        val builder = MediatedAdapterInfo.Builder()
            .setAdapterVersion("5.0.2.6")
            .setNetworkName("startapp")
        return builder.setNetworkSdkVersion(StartAppSDK.getVersion()).build()
    }

    fun getAdObject(): MediatedAdObject? {
        // Returns null until an ad is delivered; unlike the other adapters, this one sets no ad
        // unit id on the info.
        return loadedAd?.let { ad ->
            MediatedAdObject(
                ad,
                MediatedAdObjectInfo.Builder().build()
            )
        }
    }

}
