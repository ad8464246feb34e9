/*
 * Base type for data sources. collect routes an event to collectFingerprint or collectTracking,
 * and both return null unless a subclass overrides them. The lifecycle, enable/disable and
 * app-state hooks do nothing here, so a subclass overrides only the ones it needs.
 */
package ru.cydatia.sdk;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class DataCollector {

    private final Context context;
    private final Cybertonica.Type type;

    public DataCollector(Cybertonica.Type pType, Context pContext) {
        context = pContext;
        this.type = pType;
    }

    final public Context getContext() {
        return context;
    }

    /**
     * Any event other than the two handled kinds yields null, which gatherData treats as "no data"
     * and leaves out of the output.
     */
    public Object collect(EventType event) throws JSONException {
        if (event == EventType.FINGERPRINT) {
            return collectFingerprint();
        } else if (event == EventType.TRACKING) {
            return collectTracking();
        } else {
            return null;
        }
    }

    /**
     * Returning null by default means a collector that only tracks contributes nothing to
     * fingerprints.
     */
    public Object collectFingerprint() throws JSONException {
        return null;
    }

    public JSONObject collectTracking() throws JSONException {
        return null;
    }

    public void onActivityCreated(Activity activity) throws Exception {
    }

    public void onActivityPaused(Activity activity) throws Exception {
    }

    public void onActivityResumed(Activity activity) throws Exception {
    }

    public void enable() {
    }

    public void disable() {
    }

    public void onAppStateChanged(AppStateMonitor.AppState state) {
    }

}
