// Stand-in for the Vungle SDK: a native ad with plain text assets.
package com.vungle.ads;

import android.content.Context;

public class NativeAd extends BaseAd<NativeAd, NativeAdListener> {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public String getAdTitle() {
        return "Vungle ad " + placementId;
    }

    public String getAdBodyText() {
        return "Sample native ad";
    }

    public String getAdCallToActionText() {
        return "Install";
    }
}
