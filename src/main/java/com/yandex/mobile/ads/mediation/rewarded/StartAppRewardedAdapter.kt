/*
 * Loads and shows StartApp rewarded ads for the mediation framework. loadRewardedAd requires a
 * non-empty app ID and app key from the parsed credentials. It then runs these steps in order: SDK
 * initialization, privacy settings, test mode, and creation of the ad view, which it stores.
 * Finally it loads the view with parameters built from the extras and a StartAppRewardedAdListener
 * that forwards results to the mediated listener. onInvalidate destroys the stored view, and the
 * other overrides read it, returning null, false or doing nothing while there is none.
 */
package com.yandex.mobile.ads.mediation.rewarded

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.model.MediatedAdObject
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapter
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.startapp.sdk.adsbase.StartAppSDK
import com.yandex.mobile.ads.mediation.startapp.StartAppAdLoadParams
import com.yandex.mobile.ads.mediation.startapp.StartAppAdapterInfoProvider
import com.yandex.mobile.ads.mediation.startapp.StartAppDataParser
import com.yandex.mobile.ads.mediation.startapp.StartAppDataParserFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppErrorConverter
import com.yandex.mobile.ads.mediation.startapp.StartAppInitializer
import com.yandex.mobile.ads.mediation.startapp.StartAppPrivacySettingsConfigurator
import com.yandex.mobile.ads.mediation.startapp.StartAppRewardedAd
import com.yandex.mobile.ads.mediation.startapp.StartAppRewardedAdListener
import com.yandex.mobile.ads.mediation.startapp.StartAppRewardedAdListenerFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppSdkFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppTestAdsConfigurator
import com.yandex.mobile.ads.mediation.startapp.StartAppViewFactory

/**
 * Every collaborator can be passed in; the no-argument constructor takes the SDK-backed
 * initializer, privacy configurator, view factory and test-ads configurator from
 * StartAppSdkFactory.
 */
class StartAppRewardedAdapter(
    private val errorConverter: StartAppErrorConverter,
    private val adapterInfoProvider: StartAppAdapterInfoProvider,
    private val dataParserFactory: StartAppDataParserFactory,
    private val rewardedAdListenerFactory: StartAppRewardedAdListenerFactory,
    private val initializer: StartAppInitializer,
    private val privacySettingsConfigurator: StartAppPrivacySettingsConfigurator,
    private val viewFactory: StartAppViewFactory,
    private val testAdsConfigurator: StartAppTestAdsConfigurator,
) : MediatedRewardedAdapter() {

    constructor() : this(
        StartAppErrorConverter(),
        StartAppAdapterInfoProvider(),
        StartAppDataParserFactory(),
        StartAppRewardedAdListenerFactory(),
        StartAppSdkFactory.createInitializer(),
        StartAppSdkFactory.createPrivacySettingsConfigurator(),
        StartAppSdkFactory.createViewFactory(),
        StartAppSdkFactory.createTestAdsConfigurator()
    )

    /**
     * Assigned before load starts, so isLoaded, getAdObject and onInvalidate work on this view
     * while a load is still in progress.
     */
    private var rewardedAd: StartAppRewardedAd? = null

    /**
     * The object info is built with no fields set, so it carries no ad unit ID.
     */
    override fun getAdObject(): MediatedAdObject? {
        return rewardedAd?.getAd()?.let { ad ->
            MediatedAdObject(
                ad,
                MediatedAdObjectInfo.Builder().build()
            )
        }
    }

    /**
     * The adapter version is a fixed string, while the network SDK version is read from
     * StartAppSDK each time this is called.
     */
    override fun getAdapterInfo(): MediatedAdapterInfo {
        return MediatedAdapterInfo.Builder()
            .setAdapterVersion("5.0.2.6")
            .setNetworkName("startapp")
            .setNetworkSdkVersion(StartAppSDK.getVersion())
            .build()
    }

    override fun isLoaded(): Boolean {
        return rewardedAd?.isLoaded() ?: false
    }

    override fun loadRewardedAd(
        context: Context,
        mediatedRewardedAdapterListener: MediatedRewardedAdapterListener,
        localExtras: Map<String, Any?>,
        serverExtras: Map<String, String>
    ) {
        // The parser is created inside the try, so a failure while reading the extras is reported
        // as a code 1 error.
        try {
            val dataParser = StartAppDataParser(
                localExtras, serverExtras
            )
            // Inside with, unqualified calls such as getAppId and getAppKey go to the credentials
            // object returned by the parser.
            with(dataParser.getCredentials()) {
                val appId = getAppId()
                // The app key is passed to the initializer in its signature position.
                val signature = getAppKey()
                // If either value is null or empty, the request is rejected with code 2 before any
                // SDK call is made.
                if (!appId.isNullOrEmpty() && !signature.isNullOrEmpty()) {

                    // Initialization runs before the view is created, and user consent and age
                    // restriction go both here and into the load parameters.
                    initializer.initialize(
                        context,
                        signature,
                        appId,
                        dataParser.getUserConsent(),
                        dataParser.getAgeRestrictedUser(),
                        false)

                    privacySettingsConfigurator.configure(context, dataParser.getPrivacySettings())

                    testAdsConfigurator.configure(dataParser.getTestMode())

                    // The view is stored before load is called, so onInvalidate can destroy it
                    // even if the load never completes.
                    viewFactory.createRewardedAd(context).also { rewardedAd ->
                        this@StartAppRewardedAdapter.rewardedAd = rewardedAd
                        // The load parameters combine values from the parser with the session ID
                        // from getSessionId.
                        rewardedAd.load(
                            StartAppAdLoadParams(
                                dataParser.getUserConsent(),
                                dataParser.getAgeRestrictedUser(),
                                dataParser.getAdUnitId(),
                                getSessionId(),
                                dataParser.getShouldSendAdRevenue(),
                                dataParser.getShouldReturnUrlsWithoutRedirect()
                            ),
                            StartAppRewardedAdListener(
                                errorConverter,
                                mediatedRewardedAdapterListener
                            )
                        )
                    }
                } else {
                    mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                        MediatedAdRequestError(2, "Invalid ad request parameters")
                    )
                }
            }
        } catch (th: Throwable) {
            // Any exception during initialization, configuration or loading becomes a code 1
            // failure, using "Unknown reason" when the message is null.
            mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                MediatedAdRequestError(1, th.message ?: "Unknown reason")
            )
        }
    }

    override fun onInvalidate() {
        rewardedAd?.destroy()
        rewardedAd = null
    }

    override fun showRewardedAd(activity: Activity) {
        // The activity argument is not passed on; show is called without any arguments.
        rewardedAd?.show()
    }
}
