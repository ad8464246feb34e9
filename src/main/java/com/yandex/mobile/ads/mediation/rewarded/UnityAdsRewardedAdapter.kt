/*
 * Loads and shows Unity Ads rewarded ads for the mediation framework. loadRewardedAd requires an
 * Activity context and non-empty game and placement IDs. It applies privacy settings and then asks
 * the initializer controller to initialize the SDK, passing a callback. Only when that callback
 * reports completion does the adapter create the ad view, store it and load the placement into it.
 * An invalidated flag, which onInvalidate sets and the completion callback reads, links the two
 * and stops a late callback from creating an ad.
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
import com.yandex.mobile.ads.mediation.unityads.UnityAdsAdapterInfoProvider
import com.yandex.mobile.ads.mediation.unityads.UnityAdsErrorFactory
import com.yandex.mobile.ads.mediation.unityads.UnityAdsFactories
import com.yandex.mobile.ads.mediation.unityads.UnityAdsInitializerController
import com.yandex.mobile.ads.mediation.unityads.UnityAdsMediationDataParser
import com.yandex.mobile.ads.mediation.unityads.UnityAdsPrivacySettingsConfigurator
import com.yandex.mobile.ads.mediation.unityads.UnityAdsRewardedAd
import com.yandex.mobile.ads.mediation.unityads.UnityAdsRewardedAdListener
import com.yandex.mobile.ads.mediation.unityads.UnityAdsViewFactory

/**
 * Every collaborator can be passed in; the no-argument constructor takes the initializer
 * controller, privacy configurator and view factory from UnityAdsFactories.
 */
class UnityAdsRewardedAdapter(
    private val adapterInfoProvider: UnityAdsAdapterInfoProvider,
    private val errorFactory: UnityAdsErrorFactory,
    private val initializerController: UnityAdsInitializerController,
    private val privacySettingsConfigurator: UnityAdsPrivacySettingsConfigurator,
    private val viewFactory: UnityAdsViewFactory,
) : MediatedRewardedAdapter() {

    constructor() : this(
        UnityAdsAdapterInfoProvider(),
        UnityAdsErrorFactory(),
        UnityAdsFactories.getInitializerController(),
        UnityAdsFactories.getPrivacySettingsConfigurator(),
        UnityAdsFactories.getViewFactory()
    )

    private var rewardedAd: UnityAdsRewardedAd? = null
    /**
     * Holds the placement ID from the last request; it is assigned before validation, so it is set
     * even when the request is then rejected.
     */
    private var adUnitId: String? = null
    /**
     * Set in onInvalidate and never reset, so once the adapter is invalidated, later loads on the
     * same instance never create a view.
     */
    private var invalidated = false

    /**
     * Wraps the placement ID string itself as the ad object, and returns non-null as soon as
     * adUnitId is set, whether or not an ad has loaded.
     */
    override fun getAdObject(): MediatedAdObject? =
        adUnitId?.let {
            MediatedAdObject(it, MediatedAdObjectInfo.Builder()
                .setAdUnitId(adUnitId)
                .build())
        }

    override fun getAdapterInfo(): MediatedAdapterInfo {
        return adapterInfoProvider.getAdapterInfo()
    }

    override fun isLoaded(): Boolean = rewardedAd?.isLoaded() ?: false

    override fun loadRewardedAd(
        context: Context,
        mediatedRewardedAdapterListener: MediatedRewardedAdapterListener,
        localExtras: Map<String, Any?>,
        serverExtras: Map<String, String>,
    ) {
        try {
            UnityAdsMediationDataParser(
                localExtras = localExtras, serverExtras = serverExtras
            ).let { dataParser ->
                val mediationData = dataParser.getRequestParams()
                this.adUnitId = mediationData.getPlacementId()
                val gameId = mediationData.getGameId()
                val placementId = mediationData.getPlacementId()
                val testMode = dataParser.isTestMode()
                // The context check comes before ID validation, so a non-Activity context with
                // missing IDs reports the Activity error, not code 2.
                if (context is Activity) {
                    if (gameId.isNullOrEmpty() || placementId.isNullOrEmpty()) {
                        mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                            MediatedAdRequestError(2, "Invalid ad request parameters")
                        )
                        // Because let is inline, this return leaves loadRewardedAd itself.
                        return
                    }
                    // Consent and age restriction are applied before initialization is requested.
                    privacySettingsConfigurator.configure(
                        context, dataParser.getUserConsent(), dataParser.isAgeRestrictedUser()
                    )
                    // The callback may arrive after this method returns; it captures context and
                    // placementId for the later view creation and load.
                    initializerController.initialize(
                        context,
                        gameId,
                        testMode,
                        object : UnityAdsInitializerController.UnityAdsInitializationListener {
                            override fun onInitializationComplete() {
                                // The view is created only once initialization completes, and
                                // not at all if the adapter was invalidated first. Until then
                                // rewardedAd stays null, isLoaded reports false, and
                                // onInvalidate has nothing to release.
                                if (invalidated) return
                                viewFactory.createRewardedAd(context).also { rewardedAd ->
                                    this@UnityAdsRewardedAdapter.rewardedAd = rewardedAd
                                    UnityAdsRewardedAdListener(
                                        errorFactory, mediatedRewardedAdapterListener
                                    ).let { listener ->
                                        rewardedAd.load(
                                            UnityAdsRewardedAd.UnityAdsLoadOptions(placementId),
                                            listener
                                        )
                                    }
                                }
                            }

                            // This path does not check invalidated, so an initialization failure
                            // is reported even after onInvalidate.
                            override fun onInitializationFailed(errorMessage: String?) {
                                mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                                    MediatedAdRequestError(1, errorMessage ?: "Unknown reason")
                                )
                            }
                        }
                    )
                } else {
                    // No SDK call is made without an Activity; the error comes from errorFactory
                    // rather than from a numbered code.
                    mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                        errorFactory.createError("UnityAds SDK requires an Activity context to initialize")
                    )
                }
            }
        } catch (t: Throwable) {
            // The exception message may be null and is passed to createError as it is.
            mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                errorFactory.createError(t.message)
            )
        }
    }

    override fun onInvalidate() {
        // The flag is set first so that an initialization completion arriving after this point
        // creates no new view.
        invalidated = true
        rewardedAd?.destroy()
        rewardedAd = null
    }

    override fun showRewardedAd(activity: Activity) {
        // Does nothing if initialization has not completed or the adapter has been invalidated.
        rewardedAd?.show(activity)
    }
}
