/*
 * Wraps one private preferences file. Reads return null for a missing key. Writes use apply, which
 * updates the in-memory copy at once and writes to disk in the background, so a read right after a
 * write in this process already sees the new value.
 */
package ru.cydatia.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's own shared preferences.
 */
class LocalStorage {

    private final SharedPreferences prefs;

    public LocalStorage(Context context) {
        prefs = context.getSharedPreferences("cybertonica_sdk", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
