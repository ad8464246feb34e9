/*
 * Starts the Vungle SDK for an app id by passing the context, the id and the listener to
 * VungleAds.init.
 */
package com.yandex.mobile.ads.mediation.vungle

import android.content.Context
import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleAds

class VungleSdkInitializer {
    fun initialize(context: Context, appId: String, listener: InitializationListener) =
        VungleAds.init(context, appId, listener)
}
