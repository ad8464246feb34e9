/*
 * Adapts the Unity Ads network to the mediated interstitial interface. A load checks that the
 * context is an Activity and that the game and placement ids are present, applies consent and age
 * settings, then asks the initializer controller to start the SDK. Only in the completion callback
 * is a UnityAdsAdWrapper created, stored and loaded, with a UnityAdsLoadListener that forwards
 * results to the mediation listener. The invalidated flag, shared between onInvalidate and that
 * callback, stops an invalidated adapter from creating a wrapper afterwards. getAdObject exposes
 * the placement id string rather than an SDK ad.
 */
package com.yandex.mobile.ads.mediation.interstitial

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.model.MediatedAdObject
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.yandex.mobile.ads.mediation.unityads.UnityAdsAdapterInfoProvider
import com.yandex.mobile.ads.mediation.unityads.UnityAdsAdWrapper
import com.yandex.mobile.ads.mediation.unityads.UnityAdsErrorFactory
import com.yandex.mobile.ads.mediation.unityads.UnityAdsFactories
import com.yandex.mobile.ads.mediation.unityads.UnityAdsInitializerController
import com.yandex.mobile.ads.mediation.unityads.UnityAdsInitializerController.UnityAdsInitializationListener
import com.yandex.mobile.ads.mediation.unityads.UnityAdsLoadListener
import com.yandex.mobile.ads.mediation.unityads.UnityAdsMediationDataParser
import com.yandex.mobile.ads.mediation.unityads.UnityAdsPrivacySettingsConfigurator
import com.yandex.mobile.ads.mediation.unityads.UnityAdsViewFactory

class UnityAdsInterstitialAdapter internal constructor(
    private val adapterInfoProvider: UnityAdsAdapterInfoProvider,
    private val errorFactory: UnityAdsErrorFactory,
    private val initializerController: UnityAdsInitializerController,
    private val privacySettingsConfigurator: UnityAdsPrivacySettingsConfigurator,
    private val viewFactory: UnityAdsViewFactory
) : MediatedInterstitialAdapter() {

    constructor() : this(
        adapterInfoProvider = UnityAdsAdapterInfoProvider(),
        errorFactory = UnityAdsErrorFactory(),
        initializerController = UnityAdsFactories.getInitializerController(),
        privacySettingsConfigurator = UnityAdsFactories.getPrivacySettingsConfigurator(),
        viewFactory = UnityAdsFactories.getViewFactory()
    )

    private var adWrapper: UnityAdsAdWrapper? = null
    /**
     * The placement id of the latest request; it is assigned before any validation, so it is set
     * even for requests that are later rejected.
     */
    private var placementId: String? = null
    /**
     * Set by onInvalidate and never reset here, so once it is true every later initialization
     * completion on this instance returns early.
     */
    private var invalidated = false

    override fun getAdapterInfo(): MediatedAdapterInfo? = adapterInfoProvider.getAdapterInfo()

    /**
     * The placement id string itself serves as both the ad object and its ad unit id; the result
     * is null only while no request has supplied a placement id.
     */
    override fun getAdObject(): MediatedAdObject? {
        val adUnitId = placementId ?: return null
        return MediatedAdObject(adUnitId, MediatedAdObjectInfo.Builder()
            .setAdUnitId(placementId)
            .build())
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
        try {
            val dataParser = UnityAdsMediationDataParser(localExtras, serverExtras)
            val requestParams = dataParser.getRequestParams()
            placementId = requestParams.getPlacementId()
            val gameId = requestParams.getGameId()
            // The placement id is read a second time into a local; this value is the one validated
            // and captured by the callback, while the field may change on a later load.
            val adUnitId = requestParams.getPlacementId()

            // The Activity check comes before the id check, so a non-Activity context fails with
            // the factory's error even when the ids are also missing.
            if (context !is Activity) {
                listener.onInterstitialFailedToLoad(
                    errorFactory.createError("UnityAds SDK requires an Activity context to initialize")
                )
                return
            }

            if (gameId.isNullOrEmpty() || adUnitId.isNullOrEmpty()) {
                listener.onInterstitialFailedToLoad(
                    MediatedAdRequestError(2, "Invalid ad request parameters")
                )
                return
            }

            // Privacy settings are applied before initialization starts, and only for requests
            // that passed both checks.
            privacySettingsConfigurator.configure(context, dataParser.getUserConsent(), dataParser.isAgeRestrictedUser())

            // adWrapper stays null until initialization completes, so isLoaded returns false
            // during that time. An adapter invalidated by then creates and loads no wrapper.
            initializerController.initialize(context, gameId, dataParser.isTestMode(), object : UnityAdsInitializationListener {
                override fun onInitializationComplete() {
                    if (invalidated) return
                    viewFactory.create(context).also { wrapper ->
                        adWrapper = wrapper
                        wrapper.load(
                            loadParams = UnityAdsAdWrapper.LoadParams(adUnitId),
                            loadListener = UnityAdsLoadListener(errorFactory, listener)
                        )
                    }
                }

                // This path does not check invalidated, so a failure arriving after invalidation
                // is still reported, with code 1 and the SDK message or "Unknown reason".
                override fun onInitializationFailed(errorMessage: String?) {
                    listener.onInterstitialFailedToLoad(
                        MediatedAdRequestError(1, errorMessage ?: "Unknown reason")
                    )
                }
            })
        } catch (e: Throwable) {
            // Exceptions from parsing, configuration or starting initialization go through the
            // error factory with the exception message, which may be null.
            listener.onInterstitialFailedToLoad(errorFactory.createError(e.message))
        }
    }

    override fun showInterstitial(activity: Activity) {
        adWrapper?.show(activity)
    }

    override fun onInvalidate() {
        // Set before the wrapper is destroyed, so a completion callback arriving later cannot
        // install a new wrapper.
        invalidated = true
        adWrapper?.destroy()
        adWrapper = null
    }
}
