// Stand-in for the Vungle SDK: hears an ad's load.
package com.vungle.ads;

public interface BaseAdListener<A> {
    void onAdLoaded(A ad);

    void onAdFailedToLoad(A ad, VungleError error);
}
