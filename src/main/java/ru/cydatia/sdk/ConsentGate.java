package ru.cydatia.sdk;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Reads the consent that a consent manager stored in the app's default preferences (IAB TCF keys).
 */
final class ConsentGate {

    private static final ConsentGate INSTANCE = new ConsentGate();

    private ConsentGate() { }

    public static ConsentGate getInstance() {
        return INSTANCE;
    }

    /**
     * Blocked while GDPR applies and purpose 1 (store and access information on a device) has no
     * consent.
     */
    public boolean isBlocked() {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(ServiceLocator.getInstance().getContext());
        if (prefs.getInt("IABTCF_gdprApplies", 0) != 1) {
            return false;
        }
        return !prefs.getString("IABTCF_PurposeConsents", "").startsWith("1");
    }
}
