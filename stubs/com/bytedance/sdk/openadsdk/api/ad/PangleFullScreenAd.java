// Stand-in for the Pangle SDK's interstitial and rewarded ads: loads for a placement once the SDK is
// initialized; show reports shown, the reward for a rewarded ad, then dismissed.
package com.bytedance.sdk.openadsdk.api.ad;

import android.app.Activity;
import android.content.Context;
import com.bytedance.sdk.openadsdk.api.init.PangleSdk;

public class PangleFullScreenAd {
    public interface Listener {
        void onAdLoaded();

        void onError(int code, String message);

        void onAdShowed();

        void onUserEarnedReward();

        void onAdDismissed();
    }

    private final String placementId;
    private final String appId;
    private final boolean rewarded;
    private Listener listener;
    private boolean loaded;

    public PangleFullScreenAd(Context context, String placementId, String appId, boolean rewarded) {
        this.placementId = placementId;
        this.appId = appId;
        this.rewarded = rewarded;
    }

    /**
     * This stub reports before load returns and makes no request; the Pangle SDK loads over the
     * network and reports later.
     */
    public void load(Listener listener) {
        this.listener = listener;
        if (!PangleSdk.isInitialized()) {
            listener.onError(4001, "SDK not initialized");
        } else if (placementId == null || placementId.trim().isEmpty()) {
            listener.onError(4002, "Missing placement id");
        } else {
            loaded = true;
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity) {
        if (!loaded) return;
        listener.onAdShowed();
        if (rewarded) listener.onUserEarnedReward();
        listener.onAdDismissed();
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }

    @Override
    public String toString() {
        return (rewarded ? "rewarded " : "interstitial ") + placementId + (appId == null ? "" : " of app " + appId);
    }
}
