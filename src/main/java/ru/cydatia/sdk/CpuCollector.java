/*
 * Reports the CPU as a JSON object: the processor count the runtime currently offers, the
 * supported ABIs in the platform's order of preference, and the os.arch system property.
 */
package ru.cydatia.sdk;

import android.content.Context;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CpuCollector extends DataCollector {

    public CpuCollector(Context context) {
        super(Cybertonica.Type.CPU, context);
    }

    @Override
    public Object collectFingerprint() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("cores", Runtime.getRuntime().availableProcessors());
        data.put("abis", new JSONArray(Build.SUPPORTED_ABIS));
        // os.arch may be null, and JSONObject.put with a null value leaves the key out.
        data.put("arch", System.getProperty("os.arch"));
        return data;
    }
}
