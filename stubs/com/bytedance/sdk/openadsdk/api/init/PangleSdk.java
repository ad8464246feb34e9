// Stand-in for the Pangle SDK: initialization with an app key, and bidding tokens. No network.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PangleSdk {
    public interface InitCallback {
        void onSuccess();

        void onFail(int code, String message);
    }

    public static final String VERSION = "1.0.0";
    private static String appKey;
    private static Boolean consent;

    /** Reports on the main thread, as initialization finishes later than the call. */
    public void init(Context context, String appKey, Boolean userConsent, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appKey == null || appKey.trim().isEmpty()) {
                callback.onFail(4000, "Missing app key");
            } else {
                PangleSdk.appKey = appKey;
                consent = userConsent;
                callback.onSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return appKey != null;
    }

    public String getBiddingToken() {
        return "pangle:" + appKey + ":consent=" + consent + ":child=" + PAGConfig.childDirected;
    }
}
