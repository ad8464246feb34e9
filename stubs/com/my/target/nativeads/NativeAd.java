// Stand-in for the myTarget SDK's native ad: loads plain text and a solid icon for a positive slot id.
package com.my.target.nativeads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import java.util.HashMap;
import java.util.Map;

public class NativeAd {
    public interface Listener {
        void onLoad(NativeAd ad);

        void onNoAd(String reason, NativeAd ad);
    }

    private final int slotId;
    private final Map<String, String> customParams = new HashMap<>();
    private Bitmap icon;

    public NativeAd(int slotId, Context context) {
        this.slotId = slotId;
    }

    public Map<String, String> getCustomParams() {
        return customParams;
    }

    /**
     * This stub reports before load returns, makes no request and ignores the context; the
     * myTarget SDK loads over the network and reports later.
     */
    public void load(Listener listener) {
        if (slotId <= 0) {
            listener.onNoAd("No ad for slot " + slotId, this);
            return;
        }
        icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.rgb(0, 120, 215));
        listener.onLoad(this);
    }

    public String getTitle() {
        return "myTarget ad " + slotId;
    }

    public String getDescription() {
        return "Sample ad for " + customParams;
    }

    public String getCtaText() {
        return "Open";
    }

    public Bitmap getIcon() {
        return icon;
    }
}
