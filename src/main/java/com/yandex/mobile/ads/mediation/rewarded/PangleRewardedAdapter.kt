/*
 * Loads and shows Pangle rewarded ads for the mediation framework, and also supplies bidder
 * tokens. loadRewardedAd parses the extras into an ad unit, may mark requests as child-directed,
 * and builds a PangleRewardedLoader that is bound to this adapter and to the listener. It then
 * passes that loader to the SDK initializer and records it in pendingLoader. The loaded ad lives
 * in rewardedAd, which getAdObject, isLoaded and showRewardedAd all read; this class itself only
 * ever sets it to null. onInvalidate detaches the pending loader from the initializer and destroys
 * the ad.
 */
package com.yandex.mobile.ads.mediation.rewarded

import android.app.Activity
import android.content.Context
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.base.model.MediatedAdObject
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapter
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.yandex.mobile.ads.mediation.pangle.PangleAdUnit
import com.yandex.mobile.ads.mediation.pangle.PangleAdapterFactory
import com.yandex.mobile.ads.mediation.pangle.PangleAdapterInfoProvider
import com.yandex.mobile.ads.mediation.pangle.PangleBidderTokenProvider
import com.yandex.mobile.ads.mediation.pangle.PangleErrorFactory
import com.yandex.mobile.ads.mediation.pangle.PangleMediationDataParser
import com.yandex.mobile.ads.mediation.pangle.PangleRewardedAd
import com.yandex.mobile.ads.mediation.pangle.PangleRewardedAdListener
import com.yandex.mobile.ads.mediation.pangle.PangleSdkInitializer
import com.yandex.mobile.ads.mediation.pangle.PangleViewFactory

/**
 * The primary constructor is internal, so code outside the module gets the adapter only through
 * the no-argument constructor, which wires in the SDK-backed collaborators.
 */
class PangleRewardedAdapter internal constructor(
    internal val errorFactory: PangleErrorFactory,
    private val infoProvider: PangleAdapterInfoProvider,
    private val bidderTokenProvider: PangleBidderTokenProvider,
    private val initializer: PangleSdkInitializer,
    internal val viewFactory: PangleViewFactory,
) : MediatedRewardedAdapter(), MediatedBidderTokenLoader {

    constructor() : this(PangleSdkInitializer(PangleAdapterFactory.getSdk()))

    /**
     * One PangleSdkInitializer instance is shared by the bidder token provider and the adapter, so
     * token loading and ad loading go through the same initializer.
     */
    private constructor(sdkInitializer: PangleSdkInitializer) : this(
        PangleErrorFactory(),
        PangleAdapterInfoProvider(),
        PangleBidderTokenProvider(sdkInitializer, PangleAdapterFactory.getBiddingTokenSource()),
        sdkInitializer,
        PangleAdapterFactory.getViewFactory()
    )

    /**
     * Replaced on each load with the parser's result, which may be null; getAdObject reads it for
     * the ad unit ID.
     */
    private var adUnit: PangleAdUnit? = null
    internal var rewardedAd: PangleRewardedAd? = null
    /**
     * Holds only the loader from the most recent load, so a second load call overwrites the first
     * loader and onInvalidate can no longer remove that one.
     */
    private var pendingLoader: PangleRewardedLoader? = null

    /**
     * Returns null until rewardedAd exists and its getAd() is non-null; the ad unit ID in the info
     * may still be null.
     */
    override fun getAdObject(): MediatedAdObject? = rewardedAd?.getAd()?.let { ad ->
        MediatedAdObject(
            ad,
            MediatedAdObjectInfo.Builder()
                .setAdUnitId(adUnit?.getPlacementId())
                .build()
        )
    }

    override fun getAdapterInfo(): MediatedAdapterInfo = infoProvider.getAdapterInfo()

    override fun isLoaded(): Boolean = rewardedAd?.isLoaded() ?: false

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener
    ) {
        bidderTokenProvider.loadBidderToken(context, extras, listener)
    }

    override fun loadRewardedAd(
        context: Context,
        mediatedRewardedAdapterListener: MediatedRewardedAdapterListener,
        localExtras: Map<String, Any?>,
        serverExtras: Map<String, String>
    ) {
        // The parser is created before the try, so an exception from its constructor reaches the
        // caller instead of being reported to the listener.
        val mediationDataParser = PangleMediationDataParser(localExtras, serverExtras)
        try {
            adUnit = mediationDataParser.getAdUnit()
            adUnit?.let { adUnit ->
                if (mediationDataParser.getAgeRestriction() == true) {
                    PAGConfig.setChildDirected(1)
                }
                PangleRewardedAdListener(mediatedRewardedAdapterListener, errorFactory).also { rewardedAdListener ->
                    val pangleRewardedLoader = PangleRewardedLoader(
                        this, context, adUnit.getPlacementId(), mediationDataParser.getAppId(), rewardedAdListener,
                        mediatedRewardedAdapterListener
                    )
                    initializer.initialize(
                        adUnit.getAppKey(),
                        mediationDataParser.getUserConsent(),
                        context,
                        pangleRewardedLoader
                    )
                    // The loader is stored only after initializer.initialize returns, so if that call
                    // throws, the catch reports the failure and nothing is recorded for
                    // onInvalidate to hand back.
                    pendingLoader = pangleRewardedLoader
                }
            } ?: run {
                // A null ad unit means the extras did not yield usable parameters, so the load
                // fails with code 2 and no SDK call is made.
                mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                    MediatedAdRequestError(2, "Invalid ad request parameters")
                )
            }
        } catch (throwable: Throwable) {
            // Any exception from parsing, loader creation or initialization becomes a code 1
            // failure, falling back to "Unknown reason" when the message is null.
            mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                MediatedAdRequestError(1, throwable.message ?: "Unknown reason")
            )
        }
    }

    override fun onInvalidate() {
        // Removing the loader from the initializer keeps a later initialization result from
        // reaching a loader that belongs to an invalidated adapter.
        pendingLoader?.let {
            initializer.removeListener(it)
        }
        pendingLoader = null
        // Destroying the ad and then setting it to null makes isLoaded return false and
        // showRewardedAd do nothing afterwards.
        rewardedAd?.destroy()
        rewardedAd = null
    }

    override fun showRewardedAd(activity: Activity) {
        rewardedAd?.show(activity)
    }
}
