// Stand-in for the Vungle SDK: an ad for one placement. No network.
package com.vungle.ads;

import android.content.Context;

public abstract class BaseAd<A extends BaseAd<A, L>, L extends BaseAdListener<A>> {
    protected final String placementId;
    protected L adListener;
    private boolean loaded;

    protected BaseAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(L adListener) {
        this.adListener = adListener;
    }

    /** Serves the same sample ad with or without a won bid's markup. */
    @SuppressWarnings("unchecked")
    public void load(String adMarkup) {
        if (placementId == null || placementId.isEmpty()) {
            adListener.onAdFailedToLoad((A) this, new VungleError(2, "Placement id is missing"));
        } else {
            loaded = true;
            adListener.onAdLoaded((A) this);
        }
    }

    public boolean canPlayAd() {
        return loaded;
    }

    protected void played() {
        loaded = false;
    }
}
