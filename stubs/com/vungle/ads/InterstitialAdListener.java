// Stand-in for the Vungle SDK: hears an interstitial's load and play.
package com.vungle.ads;

public interface InterstitialAdListener extends BaseAdListener<InterstitialAd> {
    void onAdStart(InterstitialAd ad);

    void onAdEnd(InterstitialAd ad);
}
