package ru.cydatia.sdk;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

final class DataEnricher {

    private DataEnricher() { }

    /**
     * Adds the platform, locale and time zone to a gathered fingerprint.
     */
    public static void enrich(JSONObject data) throws JSONException {
        data.put("platform", "android");
        data.put("locale", Locale.getDefault().toLanguageTag());
        data.put("timezone", TimeZone.getDefault().getID());
    }
}
