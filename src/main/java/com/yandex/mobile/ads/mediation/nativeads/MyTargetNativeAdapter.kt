/*
 * Adapts myTarget native ads to the mediation native adapter contract and also supplies a bidder
 * token. loadAd parses the local and server extras and remembers the slot id. It then applies
 * privacy and test-mode settings and starts a loader. The loader's callback stores the delivered
 * ad in loadedAd, while a listener built from the image loader and error converter reports to the
 * mediation listener. getAdObject reads the fields written during loading, so it returns null
 * until an ad arrives. Every failure inside loadAd, thrown or not, is reported through
 * onAdFailedToLoad instead of propagating.
 */
package com.yandex.mobile.ads.mediation.nativeads

import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.base.model.MediatedAdObject
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapter
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener
import com.my.target.nativeads.NativeAd
import com.yandex.mobile.ads.mediation.mytarget.MyTargetAdLoadParams
import com.yandex.mobile.ads.mediation.mytarget.MyTargetAdapterErrorConverter
import com.yandex.mobile.ads.mediation.mytarget.MyTargetAdapterInfoProvider
import com.yandex.mobile.ads.mediation.mytarget.MyTargetBidderTokenLoader
import com.yandex.mobile.ads.mediation.mytarget.MyTargetBitmapDrawableFactory
import com.yandex.mobile.ads.mediation.mytarget.MyTargetDataParser
import com.yandex.mobile.ads.mediation.mytarget.MyTargetDataParserFactory
import com.yandex.mobile.ads.mediation.mytarget.MyTargetFactory
import com.yandex.mobile.ads.mediation.mytarget.MyTargetImageLoader
import com.yandex.mobile.ads.mediation.mytarget.MyTargetNativeAdListenerFactory
import com.yandex.mobile.ads.mediation.mytarget.MyTargetNativeAdLoaderFactory
import com.yandex.mobile.ads.mediation.mytarget.MyTargetNativeAssetsCreatorFactory
import com.yandex.mobile.ads.mediation.mytarget.MyTargetPrivacyConfigurator
import com.yandex.mobile.ads.mediation.mytarget.MyTargetTestModeConfigurator

/**
 * Every collaborator has a default, so the adapter can be built with no arguments, and any of them
 * can be swapped by passing another instance.
 */
class MyTargetNativeAdapter(
    private val myTargetAdapterErrorConverter: MyTargetAdapterErrorConverter = MyTargetAdapterErrorConverter(),
    private val myTargetPrivacyConfigurator: MyTargetPrivacyConfigurator =
        MyTargetFactory.createPrivacyConfigurator(),
    private val adapterInfoProvider: MyTargetAdapterInfoProvider = MyTargetAdapterInfoProvider(),
    private val bidderTokenProvider: MyTargetBidderTokenLoader =
        MyTargetBidderTokenLoader(MyTargetFactory.createBidderTokenSource()),
    private val dataParserFactory: MyTargetDataParserFactory = MyTargetDataParserFactory(),
    private val nativeAdListenerFactory: MyTargetNativeAdListenerFactory =
        MyTargetNativeAdListenerFactory(),
    private val nativeAdAssetsCreatorFactory: MyTargetNativeAssetsCreatorFactory =
        MyTargetNativeAssetsCreatorFactory(),
    private val nativeAdLoaderFactory: MyTargetNativeAdLoaderFactory =
        MyTargetFactory.createNativeAdLoaderFactory(),
    private val myTargetTestModeConfigurator: MyTargetTestModeConfigurator =
        MyTargetFactory.createTestModeConfigurator(),
) : MediatedNativeAdapter(), MediatedBidderTokenLoader {

    /**
     * Set only by the loader callback and not cleared by loadAd, so an ad from an earlier load
     * stays here until a later load delivers a new one.
     */
    private var loadedAd: NativeAd? = null
    /**
     * Written on every loadAd call, even when the parsed value is null, so it always reflects the
     * latest request.
     */
    private var slotId: Int? = null

    override fun loadAd(
        context: Context,
        mediatedNativeAdapterListener: MediatedNativeAdapterListener,
        localExtras: Map<String, Any?>,
        serverExtras: Map<String, String>
    ) {
        try {
            val dataParser = MyTargetDataParser(localExtras, serverExtras)
            val slotId = dataParser.getSlotId().also { this.slotId = it }
            val isTestMode = dataParser.isTestMode()
            val testDeviceId = dataParser.getTestDeviceId()

            // A null slot id skips all SDK configuration and loading and goes straight to the code
            // 2 failure in the else branch.
            if (slotId != null) {
                // Privacy and test-mode settings are applied before the loader is created and load
                // is called, so they are in place when the request starts.
                myTargetPrivacyConfigurator.configure(dataParser.getGdpr(), dataParser.getCcpa())
                myTargetTestModeConfigurator.configure(isTestMode, testDeviceId)

                val bitmapDrawableFactory = MyTargetBitmapDrawableFactory()
                val imageLoader = MyTargetImageLoader(context, bitmapDrawableFactory)
                // The lambda only records the delivered ad for getAdObject; the mediation listener
                // is handed only to the listener built by nativeAdListenerFactory below.
                val adLoader = nativeAdLoaderFactory.createLoader(context) { ad ->
                    loadedAd = ad
                }

                with(dataParser) {
                    // with(dataParser) lets the targeting getters below read the same parsed
                    // extras that supplied the slot id.
                    adLoader.load(
                        MyTargetAdLoadParams(
                            slotId,
                            getKeywords(),
                            getAgeRestriction(),
                            getGender(),
                            getCategory()
                        ),
                        nativeAdListenerFactory.create(
                            imageLoader,
                            myTargetAdapterErrorConverter,
                            mediatedNativeAdapterListener
                        )
                    )
                }
            } else {
                mediatedNativeAdapterListener.onAdFailedToLoad(
                    MediatedAdRequestError(2, "Invalid ad request parameters")
                )
            }
        } catch (throwable: Throwable) {
            // Any Throwable from parsing, configuration or loading is reported with code 1 and the
            // exception message, or "Unknown reason" when the message is null.
            mediatedNativeAdapterListener.onAdFailedToLoad(
                MediatedAdRequestError(
                    1,
                    throwable.message ?: "Unknown reason"
                )
            )
        }
    }

    override fun getAdapterInfo(): MediatedAdapterInfo {
        return adapterInfoProvider.getAdapterInfo()
    }

    /**
     * Pairs the loaded ad with the slot id, converted to a string, as the ad unit id; returns null
     * before any ad has been delivered.
     */
    fun getAdObject(): MediatedAdObject? {
        return loadedAd?.let { ad ->
            MediatedAdObject(
                ad,
                MediatedAdObjectInfo.Builder()
                    .setAdUnitId(slotId?.toString())
                    .build()
            )
        }
    }

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener
    ) {
        // The extras are not passed on, and the third argument is null.
        bidderTokenProvider.loadToken(context, listener, null)
    }

}
