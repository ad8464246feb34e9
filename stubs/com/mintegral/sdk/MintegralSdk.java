// Stand-in for the Mintegral SDK: initialization and bidder tokens. No network.
package com.mintegral.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MintegralSdk {
    public interface InitListener {
        void onInitSuccess();

        void onInitFail(String message);
    }

    private static Boolean consent;

    /** Reports on the main thread, as initialization finishes later than the call. */
    public void init(Context context, String appId, String appKey, Boolean userConsent, InitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
                listener.onInitFail("Missing app id or app key");
            } else {
                consent = userConsent;
                listener.onInitSuccess();
            }
        });
    }

    public String getBidToken(Context context, int width, int height) {
        return "mintegral:" + context.getPackageName() + ":" + width + "x" + height + ":consent=" + consent;
    }
}
