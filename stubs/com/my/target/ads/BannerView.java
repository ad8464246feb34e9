// Stand-in for the myTarget SDK's banner view: loads with a positive slot id, else reports no ad.
package com.my.target.ads;

import android.content.Context;
import android.widget.FrameLayout;
import java.util.HashMap;
import java.util.Map;

public class BannerView extends FrameLayout {
    public interface Listener {
        void onLoad(BannerView view);

        void onNoAd(String reason, BannerView view);
    }

    private final Map<String, String> customParams = new HashMap<>();
    private int slotId;
    private boolean destroyed;

    public BannerView(Context context, int width, int height) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new LayoutParams(Math.round(width * density), Math.round(height * density)));
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public Map<String, String> getCustomParams() {
        return customParams;
    }

    /** Loads the slot's ad, or the ad in the bid markup when one is given. */
    public void load(String adMarkup, Listener listener) {
        if (destroyed || slotId <= 0) {
            listener.onNoAd(destroyed ? "Banner destroyed" : "No ad for slot " + slotId, this);
        } else {
            customParams.put("markup", adMarkup);
            listener.onLoad(this);
        }
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
