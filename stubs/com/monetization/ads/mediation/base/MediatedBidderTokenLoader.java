// Stand-in for the ads host API: an adapter that serves bidder tokens. Java, so overrides may take Map or MutableMap.
package com.monetization.ads.mediation.base;

import android.content.Context;
import java.util.Map;

public interface MediatedBidderTokenLoader {
    void loadBidderToken(Context context, Map<String, String> extras, MediatedBidderTokenLoadListener listener);
}
