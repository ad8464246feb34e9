/*
 * Captures the Android release string, numeric API level, incremental build, security patch date
 * and full build fingerprint string from Build, and returns them as the OS fingerprint.
 */
package ru.cydatia.sdk;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

class OsCollector extends DataCollector {

    public OsCollector(Context context) {
        super(Cybertonica.Type.OS, context);
    }

    @Override
    public Object collectFingerprint() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("release", Build.VERSION.RELEASE);
        data.put("sdkInt", Build.VERSION.SDK_INT);
        data.put("incremental", Build.VERSION.INCREMENTAL);
        data.put("securityPatch", Build.VERSION.SECURITY_PATCH);
        data.put("fingerprint", Build.FINGERPRINT);
        return data;
    }
}
