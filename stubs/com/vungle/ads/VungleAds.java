// Stand-in for the Vungle SDK: initialization, version and bidding tokens. No network.
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class VungleAds {
    private VungleAds() {
    }

    /** Reports on the main thread, as an SDK that initializes in the background would. */
    public static void init(Context context, String appId, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.isEmpty()) {
                listener.onError(new VungleError(6, "App id is missing"));
            } else {
                listener.onSuccess();
            }
        });
    }

    public static String getSdkVersion() {
        return "7.4.2";
    }

    public static String getBiddingToken(Context context, String tokenType) {
        return "vungle:" + context.getPackageName() + ":" + tokenType + ":" + VunglePrivacySettings.describe();
    }
}
