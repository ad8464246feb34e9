// Stand-in for the Vungle SDK: a full-screen ad; play() reports its start and end at once.
package com.vungle.ads;

import android.content.Context;

public class InterstitialAd extends BaseAd<InterstitialAd, InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void play() {
        if (!canPlayAd()) {
            return;
        }
        played();
        adListener.onAdStart(this);
        adListener.onAdEnd(this);
    }
}
