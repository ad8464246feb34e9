/*
 * Acts as a single shared sink that logs how many top-level keys each fingerprint or tracking
 * payload has and counts detections atomically. The count is only read when dev tools are logged,
 * so that log line shows the detections recorded before the call.
 */
package ru.cydatia.sdk;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

final class EventLogger {

    private static final EventLogger INSTANCE = new EventLogger();

    private final AtomicInteger detections = new AtomicInteger();

    private EventLogger() { }

    public static EventLogger getInstance() {
        return INSTANCE;
    }

    public void onFingerprint(JSONObject data) {
        Logger.info("FINGERPRINT with " + data.length() + " keys");
    }

    public void onTracking(JSONObject data) {
        Logger.info("TRACKING with " + data.length() + " keys");
    }

    public void onDetection() {
        detections.incrementAndGet();
    }

    public void onDevTools(JSONArray devTools) {
        Logger.info("devTools " + devTools + ", detections so far " + detections.get());
    }
}
