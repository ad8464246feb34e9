/*
 * getBiddingTokenSource builds a fresh SDK object on every call rather than sharing one instance.
 */
package com.yandex.mobile.ads.mediation.pangle

import com.bytedance.sdk.openadsdk.api.init.PangleSdk

object PangleAdapterFactory {
    fun getSdk() = PangleSdk()

    fun getBiddingTokenSource() = getSdk()

    fun getViewFactory() = PangleViewFactory()
}
