/*
 * Translates the SDK's initialization callbacks into calls on this class's own listener interface.
 */
package com.yandex.mobile.ads.mediation.unityads

import android.content.Context
import com.unityads.sdk.UnityAdsSdk

class UnityAdsInitializerController {
    interface UnityAdsInitializationListener {
        fun onInitializationComplete()

        fun onInitializationFailed(errorMessage: String?)
    }

    /**
     * Test mode is passed to the SDK exactly as given. A failure message may be null and reaches
     * the listener unchanged.
     */
    fun initialize(context: Context, gameId: String, testMode: Boolean, listener: UnityAdsInitializationListener) =
        UnityAdsSdk.initialize(context, gameId, testMode, object : UnityAdsSdk.InitListener {
            override fun onInitialized() = listener.onInitializationComplete()

            override fun onInitFailed(message: String?) = listener.onInitializationFailed(message)
        })
}
