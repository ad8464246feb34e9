/*
 * Builds the DEVICE_SETTINGS fingerprint from three global system settings, read as on/off flags,
 * and from whether the keyguard reports a secured device. The settings are read through the
 * context's ContentResolver. The keyguard value is passed to ConsentPresenter.putSafe as a lambda
 * rather than put directly.
 */
package ru.cydatia.sdk;

import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceSettingsCollector extends DataCollector {

    public DeviceSettingsCollector(Context context) {
        super(Cybertonica.Type.DEVICE_SETTINGS, context);
    }

    @Override
    public Object collectFingerprint() throws JSONException {
        JSONObject data = new JSONObject();
        ContentResolver resolver = getContext().getContentResolver();
        // Each lookup defaults to 0 when the setting is absent, so a missing setting reads as
        // false; only the exact value 1 counts as true.
        data.put("developerOptions",
                Settings.Global.getInt(resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1);
        data.put("autoTime", Settings.Global.getInt(resolver, Settings.Global.AUTO_TIME, 0) == 1);
        data.put("airplaneMode", Settings.Global.getInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 0) == 1);
        KeyguardManager keyguard = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
        ConsentPresenter.putSafe("deviceSecure", data, () -> keyguard.isDeviceSecure());
        return data;
    }
}
