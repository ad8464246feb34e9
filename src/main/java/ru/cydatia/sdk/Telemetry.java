package ru.cydatia.sdk;

import android.content.Context;
import android.os.Build;

final class Telemetry {

    private Telemetry() { }

    /**
     * Logs which app and Android version the library runs in.
     */
    public static void init(Context context) {
        Logger.info("Telemetry: " + context.getPackageName() + " on API " + Build.VERSION.SDK_INT);
    }
}
