// Stand-in for the Start.io SDK's global state: initialization, consent and test ads. No network.
package com.startapp.sdk.adsbase;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public final class StartAppSDK {
    static final Map<String, Object> settings = new HashMap<>();

    private StartAppSDK() {
    }

    public static String getVersion() {
        return "5.0.2";
    }

    public static void init(Context context, String appId, String appKey, Map<String, ?> initSettings) {
        settings.put("app_id", appId);
        settings.put("app_key", appKey);
        settings.putAll(initSettings);
    }

    public static void setConsent(Context context, boolean consent) {
        settings.put("privacy_consent", consent);
    }

    public static void setTestMode(boolean enabled) {
        settings.put("test_ads", enabled);
    }

    /** What a load is missing, or null when the SDK has an app id and key. */
    static String missingIds() {
        for (String key : new String[] {"app_id", "app_key"}) {
            Object value = settings.get(key);
            if (value == null || value.toString().isEmpty()) return "SDK not initialized: no " + key;
        }
        return null;
    }
}
