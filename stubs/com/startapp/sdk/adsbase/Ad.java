// Stand-in for the Start.io SDK's full-screen or native ad: loads once the SDK has its ids, shows as displayed then hidden.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import java.util.HashMap;
import java.util.Map;

public class Ad {
    public enum Type { INTERSTITIAL, REWARDED, NATIVE }

    public interface Listener {
        void onLoaded(Ad ad);

        void onLoadFailed(String error);

        default void onShown() {
        }

        default void onHidden() {
        }

        default void onRewarded() {
        }
    }

    private final Type type;
    private Map<String, Object> request = new HashMap<>();
    private Listener listener;
    private boolean ready;
    private boolean destroyed;

    public Ad(Context context, Type type) {
        this.type = type;
    }

    public void load(Map<String, ?> preferences, Listener listener) {
        this.listener = listener;
        String error = destroyed ? "Ad destroyed" : StartAppSDK.missingIds();
        if (error != null) {
            listener.onLoadFailed(error);
            return;
        }
        request = new HashMap<>(StartAppSDK.settings);
        request.putAll(preferences);
        ready = true;
        listener.onLoaded(this);
    }

    public boolean isReady() {
        return ready;
    }

    /** Reports displayed, the reward for a rewarded ad, then hidden; an ad shows once. */
    public void show() {
        if (!ready) return;
        ready = false;
        listener.onShown();
        if (type == Type.REWARDED) listener.onRewarded();
        listener.onHidden();
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public String getTitle() {
        return "Start.io " + type.name().toLowerCase() + " ad";
    }

    public String getDescription() {
        return "Sample ad for " + request;
    }

    /** A solid square, as wide as the requested image_size (16 px without one). */
    public Bitmap getImage() {
        int size = request.get("image_size") instanceof Integer ? (Integer) request.get("image_size") : 16;
        Bitmap image = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(230, 120, 0));
        return image;
    }
}
