// Stand-in for the Start.io SDK's banner view: loads once the SDK has its ids, else reports an error.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.widget.FrameLayout;
import java.util.Map;

public class BannerView extends FrameLayout {
    public interface Listener {
        void onLoaded(BannerView banner);

        void onLoadFailed(String error);
    }

    private boolean destroyed;

    public BannerView(Context context, int width, int height) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new LayoutParams(Math.round(width * density), Math.round(height * density)));
    }

    /**
     * This stub ignores preferences and reports before returning; the Start.io SDK fetches banners
     * over the network and reports later.
     */
    public void load(Map<String, ?> preferences, Listener listener) {
        String error = destroyed ? "Banner destroyed" : StartAppSDK.missingIds();
        if (error != null) {
            listener.onLoadFailed(error);
        } else {
            listener.onLoaded(this);
        }
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
