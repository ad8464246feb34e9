/*
 * Describes the screen for the DISPLAY_INFO fingerprint. Pixel size and density come from the
 * resources' DisplayMetrics. The refresh rate of the default display is read from DisplayManager
 * inside a lambda handed to ConsentPresenter.putSafe.
 */
package ru.cydatia.sdk;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;

import org.json.JSONException;
import org.json.JSONObject;

class DisplayCollector extends DataCollector {

    public DisplayCollector(Context context) {
        super(Cybertonica.Type.DISPLAY_INFO, context);
    }

    @Override
    public Object collectFingerprint() throws JSONException {
        JSONObject data = new JSONObject();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        data.put("width", metrics.widthPixels);
        data.put("height", metrics.heightPixels);
        // densityDpi is the integer dots per inch and density is that value divided by 160, so 440
        // dpi gives a density of 2.75.
        data.put("densityDpi", metrics.densityDpi);
        data.put("density", metrics.density);
        DisplayManager manager = (DisplayManager) getContext().getSystemService(Context.DISPLAY_SERVICE);
        ConsentPresenter.putSafe("refreshRate", data,
                () -> manager.getDisplay(Display.DEFAULT_DISPLAY).getRefreshRate());
        return data;
    }
}
