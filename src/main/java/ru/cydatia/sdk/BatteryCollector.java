/*
 * Builds a battery fingerprint as a JSON object. The level and charging state come from
 * BatteryManager, and the plugged and health values come from the sticky battery-changed
 * broadcast. Each value is read inside a supplier handed to putSafe, which runs the read.
 */
package ru.cydatia.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import org.json.JSONException;
import org.json.JSONObject;

class BatteryCollector extends DataCollector {

    public BatteryCollector(Context context) {
        super(Cybertonica.Type.BATTERY, context);
    }

    @Override
    public Object collectFingerprint() throws JSONException {
        JSONObject data = new JSONObject();
        BatteryManager manager = (BatteryManager) getContext().getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY gives the remaining charge as a percentage.
        ConsentPresenter.putSafe("level", data,
                () -> manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
        ConsentPresenter.putSafe("charging", data, () -> manager.isCharging());
        // The sticky broadcast is null when the system has not sent one yet.
        Intent battery = getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // getIntExtra returns -1 when the broadcast lacks the extra.
        ConsentPresenter.putSafe("plugged", data, () -> battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1));
        ConsentPresenter.putSafe("health", data, () -> battery.getIntExtra(BatteryManager.EXTRA_HEALTH, -1));
        return data;
    }
}
