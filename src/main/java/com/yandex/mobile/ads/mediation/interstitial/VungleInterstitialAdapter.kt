/*
 * Adapts the Vungle network to the mediated interstitial interface and loads bidder tokens for it.
 * A load parses the extras, may stop early on Google API availability, creates the ad wrapper and
 * applies privacy settings. It then starts SDK initialization with a VunglePendingLoadCallback
 * that holds the listener, this adapter, the placement id, the ad markup and a VungleLoadListener.
 * Only one pending callback is kept, and a new load fails the previous one first. isLoaded and
 * showInterstitial depend on the wrapper's loaded state, and onInvalidate drops the pending
 * callback and destroys the wrapper.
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
import com.vungle.ads.SdkAlreadyInitialized
import com.vungle.ads.VungleAds
import com.yandex.mobile.ads.mediation.vungle.VungleAdapterErrorFactory
import com.yandex.mobile.ads.mediation.vungle.VungleAdapterInfoProvider
import com.yandex.mobile.ads.mediation.vungle.VungleAdWrapper
import com.yandex.mobile.ads.mediation.vungle.VungleBidderTokenProvider
import com.yandex.mobile.ads.mediation.vungle.VungleDataParser
import com.yandex.mobile.ads.mediation.vungle.VungleLoadListener
import com.yandex.mobile.ads.mediation.vungle.VunglePlacement
import com.yandex.mobile.ads.mediation.vungle.VunglePrivacySettingsConfigurator
import com.yandex.mobile.ads.mediation.vungle.VungleSdkFactory
import com.yandex.mobile.ads.mediation.vungle.VungleSdkInitializer
import com.yandex.mobile.ads.mediation.vungle.VungleViewFactory

class VungleInterstitialAdapter internal constructor(
    internal val errorFactory: VungleAdapterErrorFactory,
    private val adapterInfoProvider: VungleAdapterInfoProvider,
    private val initializer: VungleSdkInitializer,
    private val bidderTokenProvider: VungleBidderTokenProvider,
    private val privacySettingsConfigurator: VunglePrivacySettingsConfigurator,
    private val viewFactory: VungleViewFactory
) : MediatedInterstitialAdapter(), MediatedBidderTokenLoader {

    constructor() : this(
        errorFactory = VungleAdapterErrorFactory(),
        adapterInfoProvider = VungleAdapterInfoProvider(),
        initializer = VungleSdkFactory.getInitializer(),
        bidderTokenProvider = VungleBidderTokenProvider(VungleSdkFactory.createBidderTokenSource()),
        privacySettingsConfigurator = VungleSdkFactory.createPrivacySettingsConfigurator(),
        viewFactory = VungleSdkFactory.getViewFactory()
    )

    /**
     * Tells the mediation base not to track impressions automatically for this adapter.
     */
    override fun getShouldTrackImpressionAutomatically(): Boolean = false

    /**
     * The callback for the load still waiting on initialization; it is replaced on each load and
     * cleared by onInvalidate.
     */
    private var pendingLoadCallback: VunglePendingLoadCallback? = null

    private var adUnitInfo: VunglePlacement? = null
    internal var adWrapper: VungleAdWrapper? = null
    override fun getAdapterInfo(): MediatedAdapterInfo? {
        return MediatedAdapterInfo.Builder()
            .setAdapterVersion("7.4.2.1")
            .setNetworkName("vungle")
            .setNetworkSdkVersion(VungleAds.getSdkVersion())
            .build()
    }

    /**
     * The extras are not used; the token is requested with no token type.
     */
    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener
    ) {
        bidderTokenProvider.loadToken(context, listener, tokenType = null)
    }

    /**
     * Null while there is no wrapper or no ad; the ad unit id is the placement id from the last
     * parsed placement.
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
        listener: MediatedInterstitialAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        try {
            val extrasParser = VungleDataParser(localExtras, serverExtras)
            // Stored before any checks, so a rejected request still replaces the previous
            // placement.
            adUnitInfo = extrasParser.getPlacement()

            // Fails only when availability is explicitly false and the requirement explicitly
            // true; a null for either value lets the load continue.
            if (extrasParser.getGoogleApiAvailable() == false && extrasParser.getGoogleApiRequired() == true) {
                listener.onInterstitialFailedToLoad(MediatedAdRequestError(
                    1,
                    "Failed to load due to the unavailability of the Google API"
                ))
                return
            }

            val slotAdUnit = adUnitInfo
            if (slotAdUnit != null) {
                val loadListener = VungleLoadListener(listener, errorFactory)

                // The wrapper is created and stored before initialization, so isLoaded already
                // consults it while the SDK starts.
                adWrapper = viewFactory.create(context)
                privacySettingsConfigurator.configure(extrasParser.getUserConsent(), extrasParser.getAgeRestrictedUser())

                val appId = slotAdUnit.getAppId()
                val placementId = slotAdUnit.getPlacementId()
                val adMarkup = extrasParser.getAdMarkup()

                // An earlier pending load is failed before its callback is replaced
                val sdkAlreadyInitializedEvent = SdkAlreadyInitialized()
                // For example, a second load while the first still waits on initialization sends
                // the first callback an init error built from an SdkAlreadyInitialized event's
                // code and message.
                pendingLoadCallback?.onInitializeError(sdkAlreadyInitializedEvent.code, sdkAlreadyInitializedEvent.localizedMessage)
                pendingLoadCallback = VunglePendingLoadCallback(listener, this, placementId, adMarkup, loadListener)
                initializer.initialize(context, appId, pendingLoadCallback!!)
            } else {
                // A missing placement gets the factory's invalid-request error, and neither a
                // wrapper nor initialization is started.
                listener.onInterstitialFailedToLoad(errorFactory.createInvalidRequestError())
            }
        } catch (throwable: Throwable) {
            // Any throwable from parsing, wrapper creation, configuration or initialize is passed
            // whole to the error factory.
            listener.onInterstitialFailedToLoad(errorFactory.createError(throwable))
        }
    }

    override fun isLoaded(): Boolean {
        return adWrapper?.isLoaded() ?: false
    }

    override fun showInterstitial(activity: Activity) {
        // Showing is skipped unless the wrapper reports a loaded ad.
        if (isLoaded()) {
            adWrapper?.show()
        }
    }

    override fun onInvalidate() {
        // Only the adapter's own reference to the pending callback is cleared here; the callback
        // object already handed to the initializer is not touched.
        pendingLoadCallback = null
        adWrapper?.destroy()
        adWrapper = null
    }
}
