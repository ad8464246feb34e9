/*
 * Wraps a new banner view sized from the given Size's width and height.
 */
package com.yandex.mobile.ads.mediation.mytarget

import android.content.Context
import android.util.Size
import com.my.target.ads.BannerView

class MyTargetViewFactory {
    fun create(context: Context, adSize: Size) = MyTargetBannerWrapper(BannerView(context, adSize.width, adSize.height))
}
