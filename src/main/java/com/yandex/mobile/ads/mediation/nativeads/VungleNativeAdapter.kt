/*
 * Adapts Vungle native ads to the mediation native adapter contract and supplies a bidder token.
 * loadAd parses a placement from the extras, then builds the native listener, the loader params
 * and a loader whose callback stores the ad for getAdObject. It applies privacy settings and calls
 * VungleAds.init with a VungleInitCallback that receives the listener, this adapter and the loader
 * params. The load request itself is not issued in this method. Only one init callback is tracked
 * at a time: a pending one is failed before the next is created.
 */
package com.yandex.mobile.ads.mediation.nativeads

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.base.model.MediatedAdObject
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapter
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener
import com.vungle.ads.NativeAd
import com.vungle.ads.SdkAlreadyInitialized
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError
import com.yandex.mobile.ads.mediation.vungle.VungleAdapterErrorFactory
import com.yandex.mobile.ads.mediation.vungle.VungleAdapterInfoProvider
import com.yandex.mobile.ads.mediation.vungle.VungleBidderTokenProvider
import com.yandex.mobile.ads.mediation.vungle.VungleDataParser
import com.yandex.mobile.ads.mediation.vungle.VungleNativeAdLoaderFactory
import com.yandex.mobile.ads.mediation.vungle.VungleNativeListenerFactory
import com.yandex.mobile.ads.mediation.vungle.VunglePlacement
import com.yandex.mobile.ads.mediation.vungle.VunglePrivacySettingsConfigurator
import com.yandex.mobile.ads.mediation.vungle.VungleSdkFactory

class VungleNativeAdapter(
    private val errorFactory: VungleAdapterErrorFactory = VungleAdapterErrorFactory(),
    private val bidderTokenProvider: VungleBidderTokenProvider =
        VungleBidderTokenProvider(VungleSdkFactory.createBidderTokenSource()),
    private val privacySettingsConfigurator: VunglePrivacySettingsConfigurator =
        VungleSdkFactory.createPrivacySettingsConfigurator(),
    private val vungleNativeListenerFactory: VungleNativeListenerFactory =
        VungleNativeListenerFactory(),
    private val vungleNativeAdLoaderFactory: VungleNativeAdLoaderFactory =
        VungleSdkFactory.createNativeAdLoaderFactory(),
    private val adapterInfoProvider: VungleAdapterInfoProvider =
        VungleAdapterInfoProvider(),
): MediatedNativeAdapter(), MediatedBidderTokenLoader {

    /**
     * Internal, so it is visible outside this class within the module; it is replaced on every
     * loadAd call that reaches loader creation.
     */
    internal var nativeAdLoader: VungleNativeAdLoader? = null
    /**
     * Holds the callback of the latest VungleAds.init call, so the next loadAd can fail it.
     */
    private var initCallback: VungleInitCallback? = null
    private var placement: VunglePlacement? = null
    private var loadedAd: NativeAd? = null

    override fun loadAd(
        context: Context,
        mediatedNativeAdapterListener: MediatedNativeAdapterListener,
        localExtras: Map<String, Any?>,
        serverExtras: Map<String, String>
    ) {
        try {
            val dataParser = VungleDataParser(localExtras, serverExtras)
            val placement = dataParser.getPlacement().also {
                this.placement = it
            }

            // The rejection branch runs only when isCoppa() returns false and
            // isGoogleApiUnavailable() returns true; a null from either check lets loading
            // proceed.
            if (dataParser.isCoppa() != false || dataParser.isGoogleApiUnavailable() != true) {
                // A null placement reports the error factory's invalid-request error without
                // configuring or initializing the SDK.
                if (null != placement) {
                    val nativeAdCallback = VungleNativeAdCallback()
                    val nativeAdListener = vungleNativeListenerFactory.create(
                        nativeAdCallback,
                        errorFactory,
                        mediatedNativeAdapterListener
                    )
                    val nativeAdLoaderParams = VungleNativeAdLoader.Params(
                        placement.getPlacementId(),
                        dataParser.getAdMarkup()
                    )
                    // The context must be an Activity; any other type makes this cast throw, which
                    // lands in the catch block below.
                    nativeAdLoader = vungleNativeAdLoaderFactory.create(context as Activity) { nativeAd ->
                        loadedAd = nativeAd
                    }
                    // Privacy settings are applied before VungleAds.init is called.
                    privacySettingsConfigurator.configure(
                        dataParser.getUserConsent(),
                        dataParser.getCcpa()
                    )
                    // An earlier initialization still waiting is failed before a new one starts.
                    initCallback?.let { previousInitCallback ->
                        val vungleError: VungleError = SdkAlreadyInitialized()
                        // The earlier request's listener receives an SdkAlreadyInitialized message
                        // before the field is overwritten by the new callback.
                        previousInitCallback.listener.onError(vungleError.errorMessage)
                    }
                    // The new callback is stored in the field as it is created, before init runs,
                    // so a later loadAd treats it as the previous one.
                    VungleAds.init(
                        context,
                        placement.getAppId(),
                        VungleInitCallback(
                            nativeAdListener,
                            this,
                            nativeAdLoaderParams
                        ).also { initCallback ->
                            this@VungleNativeAdapter.initCallback = initCallback
                        }
                    )
                } else {
                    mediatedNativeAdapterListener.onAdFailedToLoad(
                        errorFactory.createInvalidRequestError()
                    )
                }
            } else {
                mediatedNativeAdapterListener.onAdFailedToLoad(
                    MediatedAdRequestError(1, "Failed to load due to the unavailability of the Google API")
                )
            }
        } catch (throwable: Throwable) {
            // Any Throwable, including a failed Activity cast, is converted by the error factory
            // and reported, so no exception leaves loadAd.
            mediatedNativeAdapterListener.onAdFailedToLoad(
                errorFactory.createError(throwable)
            )
        }
    }

    /**
     * The adapter version and network name are fixed strings; only the SDK version is read at call
     * time from VungleAds.
     */
    override fun getAdapterInfo(): MediatedAdapterInfo {
        return MediatedAdapterInfo.Builder()
            .setAdapterVersion("7.4.2.1")
            .setNetworkName("vungle")
            .setNetworkSdkVersion(VungleAds.getSdkVersion())
            .build()
    }

    /**
     * Returns null until an ad has loaded. The ad unit id is the placement id.
     */
    fun getAdObject(): MediatedAdObject? {
        return loadedAd?.let { nativeAd ->
            MediatedAdObject(
                nativeAd,
                MediatedAdObjectInfo.Builder()
                    .setAdUnitId(placement?.getPlacementId())
                    .build()
            )
        }
    }

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener
    ) {
        // The extras are ignored and the third argument is null; the provider was built around
        // VungleSdkFactory's bidder token source.
        bidderTokenProvider.loadToken(context, listener, null)
    }

}
