// Stand-in for the ads host API: base of interstitial adapters. Java, so overrides may take Map<String, Any> and return nullable info.
package com.monetization.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;
import com.monetization.ads.mediation.base.MediatedAdRequestError;
import com.monetization.ads.mediation.base.MediatedAdapterInfo;
import com.monetization.ads.mediation.base.model.MediatedAdObject;
import java.util.Map;

public abstract class MediatedInterstitialAdapter {
    public abstract void loadInterstitial(Context context, MediatedInterstitialAdapterListener listener,
            Map<String, Object> localExtras, Map<String, String> serverExtras);

    public abstract boolean isLoaded();

    public abstract void showInterstitial(Activity activity);

    public abstract MediatedAdapterInfo getAdapterInfo();

    public abstract MediatedAdObject getAdObject();

    public abstract void onInvalidate();

    public boolean getShouldTrackImpressionAutomatically() {
        return true;
    }

    public interface MediatedInterstitialAdapterListener {
        void onInterstitialLoaded();

        void onInterstitialFailedToLoad(MediatedAdRequestError error);

        void onInterstitialShown();

        void onInterstitialDismissed();
    }
}
