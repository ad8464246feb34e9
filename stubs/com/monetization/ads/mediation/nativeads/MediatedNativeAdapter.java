// Stand-in for the ads host API: base of native ad adapters. Java, so overrides may take Map<String, Any?>.
package com.monetization.ads.mediation.nativeads;

import android.content.Context;
import com.monetization.ads.mediation.base.MediatedAdapterInfo;
import java.util.Map;

public abstract class MediatedNativeAdapter {
    public abstract void loadAd(Context context, MediatedNativeAdapterListener listener,
            Map<String, Object> localExtras, Map<String, String> serverExtras);

    public abstract MediatedAdapterInfo getAdapterInfo();
}
