/*
 * Wraps the listener handed to the SDK's init so the caller can cut it off later.
 */
package com.yandex.mobile.ads.mediation.mintegral

import android.content.Context
import com.mintegral.sdk.MintegralSdk
import java.io.Closeable

class MintegralInitializer(private val mintegralSdk: MintegralSdk) {
    /**
     * Starts the SDK's initialization. Closing the returned handle stops the listener from hearing
     * its outcome.
     */
    fun initialize(
        context: Context,
        appId: String,
        appKey: String,
        consent: Boolean?,
        listener: MintegralSdk.InitListener,
    ): Closeable {
        // Shared by the wrapper and the returned Closeable. Closing only flips it, so
        // initialization still runs and its outcome is dropped, and closing twice changes nothing
        // more.
        var open = true
        mintegralSdk.init(context, appId, appKey, consent, object : MintegralSdk.InitListener {
            override fun onInitSuccess() {
                if (open) listener.onInitSuccess()
            }

            override fun onInitFail(message: String) {
                if (open) listener.onInitFail(message)
            }
        })
        return Closeable { open = false }
    }
}
