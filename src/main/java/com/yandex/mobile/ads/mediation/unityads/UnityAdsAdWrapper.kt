/*
 * load records the placement and listener and then asks the SDK to load. isLoaded and show reuse
 * what load recorded, and destroy forgets both.
 */
package com.yandex.mobile.ads.mediation.unityads

import android.app.Activity
import com.unityads.sdk.UnityAdsSdk

/**
 * One full-screen ad: the placement it loaded and the listener that hears its load and show.
 */
class UnityAdsAdWrapper {
    class LoadParams(val placementId: String)

    private var placementId: String? = null
    private var listener: UnityAdsSdk.Listener? = null

    fun load(loadParams: LoadParams, loadListener: UnityAdsSdk.Listener) {
        placementId = loadParams.placementId
        listener = loadListener
        UnityAdsSdk.load(loadParams.placementId, loadListener)
    }

    /**
     * Without a prior load this returns false; otherwise the SDK is asked whether that placement
     * is ready.
     */
    fun isLoaded() = placementId?.let { UnityAdsSdk.isReady(it) } ?: false

    fun show(activity: Activity) {
        // Before any load, or after destroy, show returns without calling the SDK.
        val placement = placementId ?: return
        listener?.let { UnityAdsSdk.show(activity, placement, it) }
    }

    fun destroy() {
        placementId = null
        listener = null
    }
}
