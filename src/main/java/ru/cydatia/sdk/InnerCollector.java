/*
 * Supplies each event's own fields: its type, the app id and session id from SdkConfig, a
 * per-installation device id, and the current wall-clock time. Unlike the other collectors it
 * overrides collect, so it receives the event type on each call. Before SdkConfig.setId runs, id
 * and sessionId are null, and JSONObject.put with a null value leaves those keys out.
 */
package ru.cydatia.sdk;

import android.content.Context;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The event's own values; ServiceLocator merges them flat into the event.
 */
class InnerCollector extends DataCollector {

    public InnerCollector(Context context) {
        super(Cybertonica.Type.CYBERTONICA_INNER, context);
    }

    @Override
    public Object collect(EventType event) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("event", event.name());
        data.put("id", SdkConfig.getId());
        data.put("sessionId", SdkConfig.getSessionId());
        data.put("deviceId", getDeviceId());
        data.put("eventTime", System.currentTimeMillis());
        return data;
    }

    /**
     * Made once per installation and kept in LocalStorage.
     */
    private String getDeviceId() {
        LocalStorage storage = ServiceLocator.getStorage();
        String deviceId = storage.getString("deviceId");
        // On the first call nothing is stored yet, so a random UUID is generated and saved; later
        // calls read back that same value.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            storage.putString("deviceId", deviceId);
        }
        return deviceId;
    }
}
