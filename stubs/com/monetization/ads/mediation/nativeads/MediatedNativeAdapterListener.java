// Stand-in for the ads host API: receives a native ad's assets (name to text or Drawable) or the load error.
package com.monetization.ads.mediation.nativeads;

import com.monetization.ads.mediation.base.MediatedAdRequestError;
import java.util.Map;

public interface MediatedNativeAdapterListener {
    void onAdLoaded(Map<String, Object> assets);

    void onAdFailedToLoad(MediatedAdRequestError error);
}
