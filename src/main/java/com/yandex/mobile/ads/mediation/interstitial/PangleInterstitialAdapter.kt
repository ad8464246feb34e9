/*
 * Adapts the Pangle network to the mediated interstitial interface and also supplies Pangle bidder
 * tokens. A load parses the extras into an ad unit. It then builds a PangleSdkWrapper that carries
 * this adapter, the placement and app ids and both listeners, and hands it to the SDK initializer
 * as that start's callback; the wrapper stays in pendingLoader until invalidation. isLoaded,
 * showInterstitial and getAdObject all read adWrapper, which this class only ever clears, so they
 * report nothing until that field is set from elsewhere. onInvalidate unregisters the pending
 * wrapper and destroys the ad.
 */
package com.yandex.mobile.ads.mediation.interstitial

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.base.model.MediatedAdObject
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.yandex.mobile.ads.mediation.pangle.PangleAdapterFactory
import com.yandex.mobile.ads.mediation.pangle.PangleAdapterInfoProvider
import com.yandex.mobile.ads.mediation.pangle.PangleAdUnit
import com.yandex.mobile.ads.mediation.pangle.PangleBidderTokenProvider
import com.yandex.mobile.ads.mediation.pangle.PangleErrorFactory
import com.yandex.mobile.ads.mediation.pangle.PangleInterstitialAdListener
import com.yandex.mobile.ads.mediation.pangle.PangleInterstitialAdWrapper
import com.yandex.mobile.ads.mediation.pangle.PangleMediationDataParser
import com.yandex.mobile.ads.mediation.pangle.PangleSdkInitializer
import com.yandex.mobile.ads.mediation.pangle.PangleViewFactory

class PangleInterstitialAdapter internal constructor(
    internal val errorFactory: PangleErrorFactory,
    private val infoProvider: PangleAdapterInfoProvider,
    private val bidderTokenProvider: PangleBidderTokenProvider,
    private val initializer: PangleSdkInitializer,
    internal val viewFactory: PangleViewFactory
) : MediatedInterstitialAdapter(), MediatedBidderTokenLoader {

    /**
     * Fetches the SDK from PangleAdapterFactory once and wraps it in the single initializer passed
     * to the private constructor.
     */
    constructor() : this(PangleSdkInitializer(PangleAdapterFactory.getSdk()))

    // The same SDK initializer is shared with the bidder token provider
    private constructor(initializer: PangleSdkInitializer) : this(
        errorFactory = PangleErrorFactory(),
        infoProvider = PangleAdapterInfoProvider(),
        bidderTokenProvider = PangleBidderTokenProvider(
            initializer,
            PangleAdapterFactory.getBiddingTokenSource()
        ),
        initializer = initializer,
        viewFactory = PangleAdapterFactory.getViewFactory()
    )

    /**
     * The wrapper registered with the initializer by the latest load, kept so that onInvalidate
     * can remove it again.
     */
    private var pendingLoader: PangleSdkWrapper? = null
    internal var adWrapper: PangleInterstitialAdWrapper? = null
    /**
     * The ad unit from the latest parse; its placement id labels the ad object returned by
     * getAdObject.
     */
    private var adUnitInfo: PangleAdUnit? = null

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener
    ) = bidderTokenProvider.loadBidderToken(context, extras, listener)

    override fun getAdapterInfo(): MediatedAdapterInfo? = infoProvider.getAdapterInfo()

    /**
     * Returns null while there is no wrapper or the wrapper has no ad; otherwise the ad is paired
     * with the placement id of the last parsed ad unit, which may itself be null.
     */
    override fun getAdObject(): MediatedAdObject? {
        return adWrapper?.getAd()?.let {
            MediatedAdObject(it, MediatedAdObjectInfo.Builder()
                .setAdUnitId(adUnitInfo?.getPlacementId())
                .build())
        }
    }

    override fun loadInterstitial(
        context: Context,
        adapterListener: MediatedInterstitialAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        val mediationDataParser = PangleMediationDataParser(localExtras, serverExtras)
        try {
            // Assigned before the null check, so a request without a usable ad unit resets
            // adUnitInfo to null.
            adUnitInfo = mediationDataParser.getAdUnit()

            val slotAdUnit = adUnitInfo
            if (slotAdUnit != null) {
                val wrapperListener = PangleInterstitialAdListener(adapterListener, errorFactory)

                val appId = mediationDataParser.getAppId()
                val placementId = slotAdUnit.getPlacementId()

                val wrapper = PangleSdkWrapper(
                    networkAdapter = this,
                    context = context,
                    placementId = placementId,
                    appId = appId,
                    adLoadListener = wrapperListener,
                    listener = adapterListener
                )

                // Init Pangle SDK
                initializer.initialize(slotAdUnit.getAppKey(), mediationDataParser.getUserConsent(), context, wrapper)
                // Stored only after initialize returns, replacing any wrapper kept by an earlier
                // load.
                pendingLoader = wrapper
            } else {
                adapterListener.onInterstitialFailedToLoad(
                    MediatedAdRequestError(2, "Invalid ad request parameters")
                )
            }
        } catch (e: Throwable) {
            // Any throwable raised inside the try, from reading the ad unit through initialize, is
            // reported as code 1 with the exception message, or "Unknown reason" when the message
            // is null.
            adapterListener.onInterstitialFailedToLoad(MediatedAdRequestError(
                1, e.message ?: "Unknown reason"))
        }
    }

    override fun isLoaded(): Boolean {
        return adWrapper?.isLoaded() ?: false
    }

    override fun showInterstitial(activity: Activity) {
        adWrapper?.show(activity)
    }

    override fun onInvalidate() {
        // The pending wrapper is removed from the initializer's listeners before the ad is
        // destroyed; both fields are then cleared, so isLoaded reports false afterwards.
        pendingLoader?.also {
            initializer.removeListener(it)
        }
        pendingLoader = null
        adWrapper?.destroy()
        adWrapper = null
    }
}
