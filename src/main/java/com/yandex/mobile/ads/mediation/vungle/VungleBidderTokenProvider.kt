/*
 * Gets a bidder token from an injected source function, given the context and token type, and
 * hands it to the listener within the same call.
 */
package com.yandex.mobile.ads.mediation.vungle

import android.content.Context
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener

class VungleBidderTokenProvider(private val tokenSource: (Context, String?) -> String) {
    fun loadToken(context: Context, listener: MediatedBidderTokenLoadListener, tokenType: String?) =
        listener.onBidderTokenLoaded(tokenSource(context, tokenType))
}
