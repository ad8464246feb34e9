/*
 * Connects the Mintegral network to the mediated banner interface. loadBidderToken turns the width
 * and height extras into a size and asks the token loader for a bidding token. loadBanner parses
 * local and server extras into a size and ad unit data, then starts the initializer with a
 * listener that holds this adapter. The handle returned by initialization and the banner holder
 * are the shared state: getAdObject reads the holder, and onInvalidate closes the handle and
 * destroys the holder.
 */
package com.yandex.mobile.ads.mediation.banner

import android.content.Context
import com.monetization.ads.mediation.banner.MediatedBannerAdapter
import com.monetization.ads.mediation.banner.MediatedBannerSize
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.base.model.MediatedAdObject
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo
import com.yandex.mobile.ads.mediation.mintegral.MintegralAdSizeConfigurator
import com.yandex.mobile.ads.mediation.mintegral.MintegralAdUnitData
import com.yandex.mobile.ads.mediation.mintegral.MintegralAdapterInfoProvider
import com.yandex.mobile.ads.mediation.mintegral.MintegralBannerHolder
import com.yandex.mobile.ads.mediation.mintegral.MintegralBannerSizeUtils
import com.yandex.mobile.ads.mediation.mintegral.MintegralBannerViewFactory
import com.yandex.mobile.ads.mediation.mintegral.MintegralBidderTokenLoader
import com.yandex.mobile.ads.mediation.mintegral.MintegralErrorFactory
import com.yandex.mobile.ads.mediation.mintegral.MintegralFactory
import com.yandex.mobile.ads.mediation.mintegral.MintegralInitializer
import com.yandex.mobile.ads.mediation.mintegral.MintegralMediationDataParser
import java.io.Closeable

class MintegralBannerAdapter @JvmOverloads constructor(
    internal val errorFactory: MintegralErrorFactory = MintegralErrorFactory(),
    private val adapterInfoProvider: MintegralAdapterInfoProvider = MintegralAdapterInfoProvider(),
    private val bidderTokenLoader: MintegralBidderTokenLoader = MintegralBidderTokenLoader(
        mintegralSdk = MintegralFactory.createSdk(),
    ),
    internal val bannerSizeUtils: MintegralBannerSizeUtils = MintegralBannerSizeUtils(),
    private val adSizeConfigurator: MintegralAdSizeConfigurator =
        MintegralAdSizeConfigurator(bannerSizeUtils),
    private val initializer: MintegralInitializer = MintegralFactory.createInitializer(),
    internal val viewFactory: MintegralBannerViewFactory = MintegralFactory.createViewFactory(),
) : MediatedBannerAdapter(), MediatedBidderTokenLoader {

    /**
     * Read by getAdObject and destroyed by onInvalidate, but this class never assigns it a
     * non-null value; it is internal, so code elsewhere in the module can set it.
     */
    internal var bannerHolder: MintegralBannerHolder? = null
    /**
     * Keeps the Closeable returned by initializer.initialize so that onInvalidate can close it.
     */
    private var adLoadHandle: Closeable? = null
    /**
     * Ad unit data parsed by the last loadBanner; getAdObject also takes the ad unit id it reports
     * from here.
     */
    private var mediationData: MintegralAdUnitData? = null

    override fun loadBidderToken(
        context: Context,
        extras: MutableMap<String, String>,
        listener: MediatedBidderTokenLoadListener,
    ) {
        // An absent or non-numeric extra reaches the configurator as null; for example, width
        // "320" and height "abc" become 320 and null.
        val adSize = adSizeConfigurator.calculateAdSize(
            width = extras["width"]?.toIntOrNull(),
            height = extras["height"]?.toIntOrNull(),
        )
        if (adSize != null) {
            bidderTokenLoader.loadToken(
                context = context,
                listener = listener,
                bannerSize = MediatedBannerSize(adSize.width, adSize.height),
            )
        } else {
            // A null size means the extras can't form a banner, so the token request fails at once
            // and the token loader is never called.
            listener.onBidderTokenFailedToLoad("Invalid ad request parameters")
        }
    }

    override fun loadBanner(
        context: Context,
        mediatedBannerAdapterListener: MediatedBannerAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
    ) {
        val dataParser = MintegralMediationDataParser(
            localExtras = localExtras,
            serverExtras = serverExtras,
        )
        val width = dataParser.getWidth()
        val height = dataParser.getHeight()
        val bidWidth = dataParser.getBidWidth()
        val bidHeight = dataParser.getBidHeight()
        // The explicit width and height are used only when both are present; with width 320 and no
        // height, the bid width and bid height are used instead, even if they are null too.
        val adSize = if (width != null && height != null) {
            adSizeConfigurator.calculateAdSize(
                width = width,
                height = height,
            )
        } else {
            adSizeConfigurator.calculateAdSize(
                width = bidWidth,
                height = bidHeight,
            )
        }
        // Size parsing and calculation above run outside this try, so only failures from this
        // point on become a listener error.
        try {
            mediationData = dataParser.getAdUnitData()
            val adUnitId = dataParser.getAdUnitId()
            if (mediationData != null && adSize != null) {
                val mediationListener = MintegralBannerListener(
                    adapter = this,
                    adSize = adSize,
                    context = context,
                    placementId = mediationData?.placementId,
                    appKey = mediationData?.adUnitId,
                    adUnitId = adUnitId,
                    adapterListener = mediatedBannerAdapterListener,
                )
                // The !! operators are needed because a mutable property can't be smart-cast, even
                // though mediationData was checked non-null just above; the returned handle is
                // stored so that onInvalidate can close it.
                adLoadHandle = initializer.initialize(
                    context = context,
                    appId = mediationData!!.appId,
                    appKey = mediationData!!.appKey,
                    consent = dataParser.getUserConsent(),
                    listener = mediationListener,
                )
            } else {
                // Missing ad unit data or an unusable size both end the load with the factory's
                // error, and no initialization starts.
                mediatedBannerAdapterListener.onAdFailedToLoad(errorFactory.createError())
            }
        } catch (throwable: Throwable) {
            // Any throwable, errors included, is reported with code 2 and its message, or a fixed
            // text when the message is null.
            val message = throwable.message ?: "Failed to load ad"
            val mediatedAdError = MediatedAdRequestError(
                2,
                message,
            )
            mediatedBannerAdapterListener.onAdFailedToLoad(mediatedAdError)
        }
    }

    /**
     * Returns the holder's view tagged with the ad unit id, or null when there is no holder or the
     * holder has no view, as after onInvalidate.
     */
    fun getAdObject(): MediatedAdObject? {
        val banner = bannerHolder?.getView()
        return if (banner != null) {
            MediatedAdObject(
                banner,
                MediatedAdObjectInfo.Builder()
                    .setAdUnitId(mediationData?.adUnitId)
                    .build(),
            )
        } else {
            null
        }
    }

    /**
     * The versions and the network name are fixed strings built here on each call.
     */
    override fun getAdapterInfo(): MediatedAdapterInfo {
        return MediatedAdapterInfo.Builder()
            .setAdapterVersion("16.8.61.3")
            .setNetworkSdkVersion("MAL_16.8.61")
            .setNetworkName("mintegral")
            .build()
    }

    /**
     * Closes the initialization handle before destroying the holder, and nulls both, so a second
     * call does nothing and getAdObject then returns null.
     */
    override fun onInvalidate() {
        adLoadHandle?.close()
        adLoadHandle = null

        bannerHolder?.destroy()
        bannerHolder = null
    }
}
