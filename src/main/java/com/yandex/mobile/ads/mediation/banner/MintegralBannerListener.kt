package com.yandex.mobile.ads.mediation.banner

import android.content.Context
import android.util.Size
import com.mintegral.sdk.MintegralBannerView
import com.mintegral.sdk.MintegralSdk
import com.monetization.ads.mediation.banner.MediatedBannerAdapter.MediatedBannerAdapterListener

/**
 * Once the SDK is initialized, creates the banner for the placement and ad unit and loads
 * it; reports the outcome to the adapter listener.
 */
internal class MintegralBannerListener(
    private val adapter: MintegralBannerAdapter,
    private val adSize: Size,
    private val context: Context,
    private val placementId: String?,
    appKey: String?,
    private val adUnitId: String?,
    private val adapterListener: MediatedBannerAdapterListener,
) : MintegralSdk.InitListener, MintegralBannerView.Listener {

    override fun onInitSuccess() {
        val holder = adapter.viewFactory.create(context, adSize, placementId, adUnitId)
        adapter.bannerHolder = holder
        holder.load(this)
    }

    override fun onInitFail(message: String) = onLoadFailed(message)

    override fun onLoaded(view: MintegralBannerView) = adapterListener.onAdLoaded(view)

    override fun onLoadFailed(message: String) = adapterListener.onAdFailedToLoad(adapter.errorFactory.createError(1, message))
}
