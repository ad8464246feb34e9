// Stand-in for the ads host API: base of banner adapters. Kotlin, as they override shouldTrackImpressionAutomatically as a property.
package com.monetization.ads.mediation.banner

import android.content.Context
import android.view.View
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo

abstract class MediatedBannerAdapter {
    open val shouldTrackImpressionAutomatically: Boolean
        get() = true

    abstract fun loadBanner(
        context: Context,
        mediatedBannerAdapterListener: MediatedBannerAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
    )

    abstract fun getAdapterInfo(): MediatedAdapterInfo

    abstract fun onInvalidate()

    interface MediatedBannerAdapterListener {
        fun onAdLoaded(view: View)

        fun onAdFailedToLoad(error: MediatedAdRequestError)
    }
}
