/*
 * Every initialize call registers its listener and calls the SDK init again. Each outcome notifies
 * and clears every listener registered at that moment. With two inits pending, the first outcome
 * therefore reaches both listeners.
 */
package com.yandex.mobile.ads.mediation.pangle

import android.content.Context
import com.bytedance.sdk.openadsdk.api.init.PangleSdk

/**
 * Initializes the SDK and tells each listener still registered when the outcome arrives.
 */
class PangleSdkInitializer(private val sdk: PangleSdk) {
    interface Listener {
        fun onSdkInitialized()

        fun onSdkInitializationFailed(message: String?)
    }

    private val listeners = mutableListOf<Listener>()

    fun initialize(appKey: String?, userConsent: Boolean?, context: Context, listener: Listener) {
        listeners.add(listener)
        sdk.init(context, appKey, userConsent, object : PangleSdk.InitCallback {
            override fun onSuccess() = notify { it.onSdkInitialized() }

            override fun onFail(code: Int, message: String?) = notify { it.onSdkInitializationFailed(message) }
        })
    }

    /**
     * Lets a caller stop receiving an outcome that has not yet arrived.
     */
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    private fun notify(action: (Listener) -> Unit) {
        // The list is copied and then cleared before any listener runs. A listener that calls
        // initialize again stays registered for the next outcome instead of being wiped.
        val waiting = listeners.toList()
        listeners.clear()
        waiting.forEach(action)
    }
}
