/*
 * Connects the StartApp SDK to the mediated banner interface, with no bidder-token support.
 * loadBanner parses the extras into credentials and a size, initializes the SDK on every call, and
 * applies privacy and test-ad settings. It then creates a banner wrapper and loads it with the
 * load parameters and a listener built from the error converter and the mediation listener. The
 * wrapper is the only state: getAdObject reads its view, and onInvalidate destroys it.
 */
package com.yandex.mobile.ads.mediation.banner

import android.content.Context
import com.monetization.ads.mediation.banner.MediatedBannerAdapter
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.model.MediatedAdObject
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo
import com.startapp.sdk.adsbase.StartAppSDK
import com.yandex.mobile.ads.mediation.startapp.StartAppAdLoadParams
import com.yandex.mobile.ads.mediation.startapp.StartAppAdSizeConfigurator
import com.yandex.mobile.ads.mediation.startapp.StartAppAdapterInfoProvider
import com.yandex.mobile.ads.mediation.startapp.StartAppBannerListener
import com.yandex.mobile.ads.mediation.startapp.StartAppBannerListenerFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppBannerWrapper
import com.yandex.mobile.ads.mediation.startapp.StartAppDataParser
import com.yandex.mobile.ads.mediation.startapp.StartAppDataParserFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppErrorConverter
import com.yandex.mobile.ads.mediation.startapp.StartAppInitializer
import com.yandex.mobile.ads.mediation.startapp.StartAppPrivacySettingsConfigurator
import com.yandex.mobile.ads.mediation.startapp.StartAppSdkFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppTestAdsConfigurator
import com.yandex.mobile.ads.mediation.startapp.StartAppViewFactory

class StartAppBannerAdapter @JvmOverloads constructor(
    private val errorConverter: StartAppErrorConverter = StartAppErrorConverter(),
    private val adapterInfoProvider: StartAppAdapterInfoProvider = StartAppAdapterInfoProvider(),
    private val startAppAdSizeConfigurator: StartAppAdSizeConfigurator = StartAppAdSizeConfigurator(),
    private val dataParserFactory: StartAppDataParserFactory = StartAppDataParserFactory(),
    private val bannerListenerFactory: StartAppBannerListenerFactory = StartAppBannerListenerFactory(),
    private val initializer: StartAppInitializer = StartAppSdkFactory.createInitializer(),
    private val privacySettingsConfigurator: StartAppPrivacySettingsConfigurator =
        StartAppSdkFactory.createPrivacySettingsConfigurator(),
    private val viewFactory: StartAppViewFactory = StartAppSdkFactory.createViewFactory(),
    private val testAdsConfigurator: StartAppTestAdsConfigurator = StartAppSdkFactory.createTestAdsConfigurator(),
) : MediatedBannerAdapter() {

    /**
     * Assigned just before the load starts and kept until onInvalidate; getAdObject reads its
     * view.
     */
    private var bannerWrapper: StartAppBannerWrapper? = null

    /**
     * Reports the view with object info that has no ad unit id set, or null when there is no
     * wrapper or the wrapper has no view.
     */
    fun getAdObject(): MediatedAdObject? {
        val adView = bannerWrapper?.getView()
        return if (adView != null) {
            MediatedAdObject(
                adView,
                MediatedAdObjectInfo.Builder().build(),
            )
        } else {
            null
        }
    }

    /**
     * The adapter version and the network name are fixed, while the network SDK version is read
     * from StartAppSDK each time this is called.
     */
    override fun getAdapterInfo(): MediatedAdapterInfo {
        return MediatedAdapterInfo.Builder()
            .setAdapterVersion("5.0.2.6")
            .setNetworkName("startapp")
            .setNetworkSdkVersion(StartAppSDK.getVersion())
            .build()
    }

    override fun loadBanner(
        context: Context,
        mediatedBannerAdapterListener: MediatedBannerAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
    ) {
        // Parsing, initialization and loading all sit in this try, so any throwable ends as code 1
        // with its message, or "Unknown reason" when the message is null.
        try {
            val dataParser = StartAppDataParser(localExtras, serverExtras)
            // The credentials supply the app id, the signature (returned by getAppKey), and the
            // session id used later in the load parameters.
            val initializationData = dataParser.getCredentials()
            val appId = initializationData.getAppId()
            val appSignature = initializationData.getAppKey()
            val adSize = startAppAdSizeConfigurator.calculateAdSize(dataParser)

            // Loading needs a size plus a non-null, non-empty app id and signature; for example,
            // an empty app id fails with code 2 before any initialization.
            if (adSize != null && !appId.isNullOrEmpty() && !appSignature.isNullOrEmpty()) {
                // Initialization runs on every load, and child-directed treatment is always passed
                // as false; consent and age restriction come from the parser, which is queried
                // again for the load parameters.
                initializer.initialize(
                    context = context,
                    signature = appSignature,
                    appId = appId,
                    userConsent = dataParser.getUserConsent(),
                    ageRestrictedUser = dataParser.getAgeRestrictedUser(),
                    childDirectedTreatment = false,
                )
                // Privacy and test-ad settings are applied after initialization and before the
                // banner view is created.
                privacySettingsConfigurator.configure(context, dataParser.getPrivacySettings())
                testAdsConfigurator.configure(dataParser.getTestMode())

                // Only the width and height of the computed size reach the view factory.
                val wrapper = viewFactory.createBanner(context, adSize.width, adSize.height)
                // Stored before load, so onInvalidate can destroy it whatever the outcome of the
                // load.
                bannerWrapper = wrapper
                val bannerConfig = StartAppAdLoadParams(
                    userConsent = dataParser.getUserConsent(),
                    ageRestrictedUser = dataParser.getAgeRestrictedUser(),
                    adUnitId = dataParser.getAdUnitId(),
                    sessionId = initializationData.getSessionId(),
                    shouldSendAdRevenue = dataParser.getShouldSendAdRevenue(),
                    shouldReturnUrlsWithoutRedirect = dataParser.getShouldReturnUrlsWithoutRedirect(),
                )
                val bannerListener = StartAppBannerListener(
                    errorConverter,
                    mediatedBannerAdapterListener,
                )
                wrapper.load(bannerConfig, bannerListener)
            } else {
                mediatedBannerAdapterListener.onAdFailedToLoad(
                    MediatedAdRequestError(
                        2,
                        "Invalid ad request parameters"
                    )
                )
            }
        } catch (throwable: Throwable) {
            val exceptionError = MediatedAdRequestError(
                1,
                throwable.message ?: "Unknown reason",
            )
            mediatedBannerAdapterListener.onAdFailedToLoad(exceptionError)
        }
    }

    /**
     * Destroys and clears the wrapper; getAdObject then returns null, and a second call does
     * nothing.
     */
    override fun onInvalidate() {
        bannerWrapper?.destroy()
        bannerWrapper = null
    }

    /**
     * Always false for this adapter.
     */
    override val shouldTrackImpressionAutomatically: Boolean
        get() = false
}
