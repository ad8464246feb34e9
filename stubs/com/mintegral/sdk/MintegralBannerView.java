// Stand-in for the Mintegral SDK's banner view: loads with a placement and unit id, else reports an error.
package com.mintegral.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class MintegralBannerView extends FrameLayout {
    public interface Listener {
        void onLoaded(MintegralBannerView view);

        void onLoadFailed(String message);
    }

    private final String placementId;
    private final String unitId;
    private boolean destroyed;

    public MintegralBannerView(Context context, String placementId, String unitId, int width, int height) {
        super(context);
        this.placementId = placementId;
        this.unitId = unitId;
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new LayoutParams(Math.round(width * density), Math.round(height * density)));
    }

    /**
     * This stub calls the listener before load returns and makes no request; the Mintegral SDK
     * fetches banners over the network and reports later.
     */
    public void load(Listener listener) {
        if (destroyed || placementId == null || placementId.isEmpty() || unitId == null || unitId.isEmpty()) {
            listener.onLoadFailed(destroyed ? "Banner destroyed" : "Missing placement or unit id");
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
