/*
 * Adapts the StartApp network to the mediated interstitial interface. loadInterstitial reads
 * credentials and settings from the local and server extras and rejects requests that lack an app
 * id or app key. It then initializes the SDK, applies privacy and test-mode settings, and creates
 * a StartAppInterstitialAdWrapper. That wrapper loads with a StartAppInterstitialAdListener, which
 * forwards results to the mediation listener. The wrapper is stored before loading, so isLoaded,
 * showInterstitial and getAdObject consult it from then on, and onInvalidate destroys and drops
 * it. Adapter info is built here directly, with the network SDK version read from StartAppSDK.
 */
package com.yandex.mobile.ads.mediation.interstitial

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.model.MediatedAdObject
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.startapp.sdk.adsbase.StartAppSDK
import com.yandex.mobile.ads.mediation.startapp.StartAppAdLoadParams
import com.yandex.mobile.ads.mediation.startapp.StartAppAdapterInfoProvider
import com.yandex.mobile.ads.mediation.startapp.StartAppDataParser
import com.yandex.mobile.ads.mediation.startapp.StartAppDataParserFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppErrorConverter
import com.yandex.mobile.ads.mediation.startapp.StartAppInitializer
import com.yandex.mobile.ads.mediation.startapp.StartAppInterstitialAdListener
import com.yandex.mobile.ads.mediation.startapp.StartAppInterstitialAdListenerFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppInterstitialAdWrapper
import com.yandex.mobile.ads.mediation.startapp.StartAppPrivacySettingsConfigurator
import com.yandex.mobile.ads.mediation.startapp.StartAppSdkFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppTestAdsConfigurator
import com.yandex.mobile.ads.mediation.startapp.StartAppViewFactory

class StartAppInterstitialAdapter internal constructor(
    private val errorConverter: StartAppErrorConverter,
    private val adapterInfoProvider: StartAppAdapterInfoProvider,
    private val dataParserFactory: StartAppDataParserFactory,
    private val interstitialAdListenerFactory: StartAppInterstitialAdListenerFactory,
    private val initializer: StartAppInitializer,
    private val privacySettingsConfigurator: StartAppPrivacySettingsConfigurator,
    private val viewFactory: StartAppViewFactory,
    private val testAdsConfigurator: StartAppTestAdsConfigurator
) : MediatedInterstitialAdapter() {

    /**
     * Supplies default collaborators; the initializer, privacy, view and test-ads parts all come
     * from StartAppSdkFactory.
     */
    constructor() : this(
        errorConverter = StartAppErrorConverter(),
        adapterInfoProvider = StartAppAdapterInfoProvider(),
        dataParserFactory = StartAppDataParserFactory(),
        interstitialAdListenerFactory = StartAppInterstitialAdListenerFactory(),
        initializer = StartAppSdkFactory.createInitializer(),
        privacySettingsConfigurator = StartAppSdkFactory.createPrivacySettingsConfigurator(),
        viewFactory = StartAppSdkFactory.createViewFactory(),
        testAdsConfigurator = StartAppSdkFactory.createTestAdsConfigurator(),
    )

    /**
     * Set during each load before the ad is requested, and set back to null by onInvalidate.
     */
    private var adWrapper: StartAppInterstitialAdWrapper? = null

    override fun getAdapterInfo(): MediatedAdapterInfo? {
        return MediatedAdapterInfo.Builder()
            .setAdapterVersion("5.0.2.6")
            .setNetworkName("startapp")
            .setNetworkSdkVersion(StartAppSDK.getVersion())
            .build()
    }

    /**
     * Null until a wrapper exists and holds an ad; the ad object carries only that ad, with no ad
     * unit id set.
     */
    override fun getAdObject(): MediatedAdObject? {
        return adWrapper?.getAd()?.let {
            MediatedAdObject(it, MediatedAdObjectInfo.Builder().build())
        }
    }

    override fun isLoaded(): Boolean {
        return adWrapper?.isLoaded() ?: false
    }

    override fun loadInterstitial(
        context: Context,
        listener: MediatedInterstitialAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        // The parser is created inside the try, so a failure while reading the extras is also
        // reported as a load failure with code 1.
        try {
            val dataParser = StartAppDataParser(localExtras, serverExtras)
            val credentials = dataParser.getCredentials()
            val appId = credentials.getAppId()
            val appKey = credentials.getAppKey()
            // Both credentials must be non-null and non-empty; for example, an app id paired with
            // an empty app key stops here with code 2, and no SDK call is made.
            if (appId.isNullOrEmpty() || appKey.isNullOrEmpty()) {
                listener.onInterstitialFailedToLoad(MediatedAdRequestError(
                    2, "Invalid ad request parameters"
                ))
                return
            }

            // Initialization runs before the privacy and test-mode configuration and before the
            // wrapper is created; child-directed treatment is always passed as false.
            initializer.initialize(context, appKey, appId, dataParser.getUserConsent(), dataParser.getAgeRestrictedUser(), childDirectedTreatment = false)
            privacySettingsConfigurator.configure(context, dataParser.getPrivacySettings())
            testAdsConfigurator.configure(dataParser.getTestMode())

            // The wrapper is stored before load is called, so isLoaded, showInterstitial and
            // onInvalidate can reach it while the request is in flight.
            val createdAdWrapper = viewFactory.create(context).also { adWrapper = it }

            // User consent and age restriction are read from the parser again for the load
            // parameters, alongside the ad unit id and the session id taken from the credentials.
            createdAdWrapper.load(
                params = StartAppAdLoadParams(
                    userConsent = dataParser.getUserConsent(),
                    ageRestrictedUser = dataParser.getAgeRestrictedUser(),
                    adUnitId = dataParser.getAdUnitId(),
                    sessionId = credentials.getSessionId(),
                    shouldSendAdRevenue = dataParser.getShouldSendAdRevenue(),
                    shouldReturnUrlsWithoutRedirect = dataParser.getShouldReturnUrlsWithoutRedirect()
                ),
                listener = StartAppInterstitialAdListener(errorConverter, listener)
            )
        } catch (throwable: Throwable) {
            // Covers failures from parsing, initialization, configuration and the load call, using
            // the throwable's message or "Unknown reason".
            listener.onInterstitialFailedToLoad(MediatedAdRequestError(
                1, throwable.message ?: "Unknown reason"
            ))
        }
    }

    override fun showInterstitial(activity: Activity) {
        // The activity argument is unused: the wrapper shows itself, and nothing happens when no
        // wrapper has been created.
        adWrapper?.show()
    }

    override fun onInvalidate() {
        adWrapper?.destroy()
        adWrapper = null
    }
}
