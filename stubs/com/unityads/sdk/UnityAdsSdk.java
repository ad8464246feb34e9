// Stand-in for the Unity Ads SDK: initialization with a game id, then load and show by placement id.
// No network.
package com.unityads.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.HashSet;
import java.util.Set;

public final class UnityAdsSdk {
    public interface InitListener {
        void onInitialized();

        void onInitFailed(String message);
    }

    public interface Listener {
        void onLoaded(String placementId);

        void onLoadFailed(String placementId, String message);

        void onShowStart(String placementId);

        void onShowComplete(String placementId, boolean completed);
    }

    public static final String VERSION = "1.0.0";
    private static final Set<String> ready = new HashSet<>();
    private static String gameId;
    private static boolean testMode;
    private static Boolean consent;
    private static Boolean ageRestricted;

    /** Reports on the main thread, as initialization finishes later than the call. */
    public static void initialize(Context context, String gameId, boolean testMode, InitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (gameId == null || gameId.trim().isEmpty()) {
                listener.onInitFailed("Invalid game id");
            } else {
                UnityAdsSdk.gameId = gameId;
                UnityAdsSdk.testMode = testMode;
                listener.onInitialized();
            }
        });
    }

    public static void setPrivacy(Boolean userConsent, Boolean ageRestrictedUser) {
        consent = userConsent;
        ageRestricted = ageRestrictedUser;
    }

    /**
     * This stub reports before load returns and makes no request; the Unity Ads SDK loads over the
     * network and reports later.
     */
    public static void load(String placementId, Listener listener) {
        if (gameId == null) {
            listener.onLoadFailed(placementId, "SDK not initialized");
        } else if (placementId == null || placementId.trim().isEmpty()) {
            listener.onLoadFailed(placementId, "Invalid placement id");
        } else {
            ready.add(placementId);
            listener.onLoaded(placementId);
        }
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    /** A placement shows once per load. */
    public static void show(Activity activity, String placementId, Listener listener) {
        // In this stub, a placement that is not loaded returns without any callback; the Unity Ads
        // SDK reports a show failure instead.
        if (!ready.remove(placementId)) return;
        listener.onShowStart(placementId);
        listener.onShowComplete(placementId, true);
    }
}
