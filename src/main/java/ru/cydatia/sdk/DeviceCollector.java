/*
 * Reads the device's maker, brand, model, board, product and hardware names from android.os.Build
 * constants and returns them as a new JSON object, which serves as the fingerprint for the DEVICE
 * type.
 */
package ru.cydatia.sdk;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceCollector extends DataCollector {

    public DeviceCollector(Context context) {
        super(Cybertonica.Type.DEVICE, context);
    }

    @Override
    public Object collectFingerprint() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("manufacturer", Build.MANUFACTURER);
        data.put("brand", Build.BRAND);
        data.put("model", Build.MODEL);
        data.put("device", Build.DEVICE);
        data.put("product", Build.PRODUCT);
        data.put("hardware", Build.HARDWARE);
        return data;
    }
}
