/*
 * Records the host package name and then looks the package up in PackageManager for its version
 * name, version code and first-install and last-update times. If the lookup fails, the returned
 * object holds only packageName, and a warning is logged instead of an exception propagating.
 */
package ru.cydatia.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host app: package, version and install times.
 */
class InfoCollector extends DataCollector {

    public InfoCollector(Context context) {
        super(Cybertonica.Type.CYBERTONICA_INFO, context);
    }

    @Override
    public Object collectFingerprint() throws JSONException {
        JSONObject data = new JSONObject();
        String packageName = getContext().getPackageName();
        data.put("packageName", packageName);
        try {
            // Flag 0 requests no optional sections; version and install-time fields are filled
            // regardless.
            PackageInfo info = getContext().getPackageManager().getPackageInfo(packageName, 0);
            data.put("versionName", info.versionName);
            // getLongVersionCode combines the major and minor version codes into one long.
            data.put("versionCode", info.getLongVersionCode());
            // Both times are milliseconds since the epoch.
            data.put("firstInstallTime", info.firstInstallTime);
            data.put("lastUpdateTime", info.lastUpdateTime);
        } catch (PackageManager.NameNotFoundException exception) {
            Logger.warn("Cannot read package info", exception);
        }
        return data;
    }
}
