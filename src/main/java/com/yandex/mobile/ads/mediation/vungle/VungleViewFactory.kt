/*
 * Creates a new VungleAdWrapper bound to the given context on each call.
 */
package com.yandex.mobile.ads.mediation.vungle

import android.content.Context

class VungleViewFactory {
    fun create(context: Context) = VungleAdWrapper(context)
}
