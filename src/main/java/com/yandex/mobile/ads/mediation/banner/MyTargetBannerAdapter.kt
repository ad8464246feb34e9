/*
 * Connects the myTarget network to the mediated banner interface. loadBidderToken turns the width
 * and height extras into a context-aware size and requests a bidding token. loadBanner parses the
 * extras into a slot id, a size, and privacy, test-mode and targeting values, applies the privacy
 * and test settings, then creates a banner wrapper and loads it with a listener built from the
 * mediation listener and the error converter. The wrapper and slot id kept from loadBanner are
 * what getAdObject reports, and onInvalidate destroys the wrapper.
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
import com.yandex.mobile.ads.mediation.mytarget.MyTargetAdSizeConfigurator
import com.yandex.mobile.ads.mediation.mytarget.MyTargetAdapterErrorConverter
import com.yandex.mobile.ads.mediation.mytarget.MyTargetAdapterInfoProvider
import com.yandex.mobile.ads.mediation.mytarget.MyTargetBannerListener
import com.yandex.mobile.ads.mediation.mytarget.MyTargetBannerWrapper
import com.yandex.mobile.ads.mediation.mytarget.MyTargetBidderTokenLoader
import com.yandex.mobile.ads.mediation.mytarget.MyTargetDataParser
import com.yandex.mobile.ads.mediation.mytarget.MyTargetDataParserFactory
import com.yandex.mobile.ads.mediation.mytarget.MyTargetFactory
import com.yandex.mobile.ads.mediation.mytarget.MyTargetPrivacyConfigurator
import com.yandex.mobile.ads.mediation.mytarget.MyTargetTestModeConfigurator
import com.yandex.mobile.ads.mediation.mytarget.MyTargetViewFactory
import com.yandex.mobile.ads.mediation.mytarget.MyTargetViewListenerFactory

class MyTargetBannerAdapter @JvmOverloads constructor(
    private val myTargetAdapterErrorConverter: MyTargetAdapterErrorConverter = MyTargetAdapterErrorConverter(),
    private val myTargetPrivacyConfigurator: MyTargetPrivacyConfigurator = MyTargetFactory.createPrivacyConfigurator(),
    private val adapterInfoProvider: MyTargetAdapterInfoProvider = MyTargetAdapterInfoProvider(),
    private val adSizeConfigurator: MyTargetAdSizeConfigurator = MyTargetAdSizeConfigurator(),
    private val bidderTokenLoader: MyTargetBidderTokenLoader =
        MyTargetBidderTokenLoader(MyTargetFactory.createBidderTokenSource()),
    private val dataParserFactory: MyTargetDataParserFactory = MyTargetDataParserFactory(),
    private val viewFactory: MyTargetViewFactory = MyTargetFactory.createViewFactory(),
    private val viewListenerFactory: MyTargetViewListenerFactory = MyTargetViewListenerFactory(),
    private val myTargetTestModeConfigurator: MyTargetTestModeConfigurator = MyTargetFactory.createTestModeConfigurator(),
) : MediatedBannerAdapter(), MediatedBidderTokenLoader {

    /**
     * Assigned before the load starts, so onInvalidate can destroy it even if no load callback has
     * arrived.
     */
    private var bannerWrapper: MyTargetBannerWrapper? = null
    /**
     * Slot id from the last loadBanner, stored even when that load is then rejected; getAdObject
     * reports it as text.
     */
    private var slotId: Int? = null

    /**
     * Null when there is no wrapper or it has no view; the slot id is reported as a string, so
     * 12345 becomes "12345", and a null slot id gives a null ad unit id.
     */
    fun getAdObject(): MediatedAdObject? {
        val adView = bannerWrapper?.getView()
        return if (adView != null) {
            MediatedAdObject(
                adView,
                MediatedAdObjectInfo.Builder()
                    .setAdUnitId(slotId?.toString())
                    .build(),
            )
        } else {
            null
        }
    }

    override fun getAdapterInfo(): MediatedAdapterInfo {
        return adapterInfoProvider.getAdapterInfo()
    }

    override fun loadBidderToken(
        context: Context,
        extras: MutableMap<String, String>,
        listener: MediatedBidderTokenLoadListener,
    ) {
        // Only the width and height extras are read here; a missing or non-numeric value reaches
        // the configurator as null.
        val adSize = adSizeConfigurator.calculateAdSize(
            context = context,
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
            // Uses the same failure text as a rejected banner request, and the token loader is
            // never called.
            listener.onBidderTokenFailedToLoad("Invalid ad request parameters")
        }
    }

    override fun loadBanner(
        context: Context,
        mediatedBannerAdapterListener: MediatedBannerAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
    ) {
        // Parsing also sits inside this try, so any throwable ends as an error with code 1, while
        // rejected parameters below use code 2.
        try {
            val dataParser = MyTargetDataParser(localExtras, serverExtras)

            slotId = dataParser.getSlotId()
            val width = dataParser.getWidth()
            val height = dataParser.getHeight()
            val bidWidth = dataParser.getBidWidth()
            val bidHeight = dataParser.getBidHeight()

            // The explicit size wins only when both dimensions are present; otherwise both bid
            // dimensions are passed, whatever their values.
            val adSize = if (width != null && height != null) {
                adSizeConfigurator.calculateAdSize(context, width, height)
            } else {
                adSizeConfigurator.calculateAdSize(context, bidWidth, bidHeight)
            }

            val isTestMode = dataParser.isTestMode()
            val testDeviceId = dataParser.getTestDeviceId()
            // Both a slot id and a size are required; without either, nothing is configured,
            // created or loaded.
            if (slotId != null && adSize != null) {
                // Privacy and test-mode settings are applied before the view is created and
                // loaded.
                myTargetPrivacyConfigurator.configure(dataParser.getGdpr(), dataParser.getCcpa())
                myTargetTestModeConfigurator.configure(isTestMode, testDeviceId)

                // Stored in the field before load, so a later onInvalidate can reach it.
                val wrapper = viewFactory.create(context, adSize)
                bannerWrapper = wrapper
                val bannerConfig = MyTargetBannerWrapper.MyTargetBannerConfig(
                    slotId = slotId as Int,
                    bannerId = dataParser.getBannerId(),
                    trackingLocation = dataParser.getTrackingLocation(),
                    keywords = dataParser.getKeywords(),
                    adMarkup = dataParser.getAdMarkup(),
                )
                wrapper.load(
                    bannerConfig,
                    MyTargetBannerListener(mediatedBannerAdapterListener, myTargetAdapterErrorConverter),
                )
            } else {
                mediatedBannerAdapterListener.onAdFailedToLoad(
                    MediatedAdRequestError(
                        2,
                        "Invalid ad request parameters",
                    )
                )
            }
        } catch (throwable: Throwable) {
            mediatedBannerAdapterListener.onAdFailedToLoad(
                MediatedAdRequestError(
                    1,
                    throwable.message ?: "Unknown reason",
                )
            )
        }
    }

    /**
     * Always false for this adapter, whatever the load state.
     */
    override val shouldTrackImpressionAutomatically: Boolean
        get() = false

    /**
     * Destroys and drops the wrapper; getAdObject then returns null, and a repeated call does
     * nothing.
     */
    override fun onInvalidate() {
        bannerWrapper?.destroy()
        bannerWrapper = null
    }
}
