/*
 * Wraps the app's default SharedPreferences for privacy data keyed by StorageKey. It has typed
 * writers, string readers that fall back to an empty string, and Gson-backed Vector storage.
 * Writes go through the androidx edit extension, which applies changes asynchronously by default.
 * The companion builds a privacy string that starts with "1" and writes it under two keys.
 */
package storage

import android.app.Application
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.inmobi.cmp.core.model.Vector
import model.ConsentValue

class PrivacyStorage(app: Application) {

    val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(app)

    /**
     * Reads the IAB TCF gdprApplies key directly by name; returns 0 when it is absent.
     */
    fun getGdprApplies() = prefs.getInt("IABTCF_gdprApplies", 0)

    fun getStringPreference(preferenceKey: StorageKey): String {
        return prefs.getString(preferenceKey.key, "") ?: ""
    }

    /**
     * Returns "" when nothing is saved. Otherwise both indices must lie within the saved string or
     * substring throws; for example, (1, 3) on a four-character string returns the characters at
     * indices 1 and 2.
     */
    fun getSavedPrivacySubstring(startIndex: Int, endIndex: Int): String {
        val privacyString = getStringPreference(StorageKey.SAVED_PRIVACY_STRING)
        return if (privacyString.length > 0) privacyString.substring(
            startIndex,
            endIndex
        ) else ""
    }

    fun putStringPreference(preferenceKey: StorageKey, value: String) {
        prefs.edit {
            putString(preferenceKey.key, value)
        }
    }

    fun putBooleanPreference(preferenceKey: StorageKey, value: Boolean) {
        prefs.edit {
            putBoolean(preferenceKey.key, value)
        }
    }

    fun putIntPreference(preferenceKey: StorageKey, value: Int) {
        prefs.edit {
            putInt(preferenceKey.key, value)
        }
    }

    fun putLongPreference(preferenceKey: StorageKey, value: Long) {
        prefs.edit {
            putLong(preferenceKey.key, value)
        }
    }

    fun removePreference(preferenceKey: StorageKey) {
        prefs.edit {
            remove(preferenceKey.key)
        }
    }

    /**
     * Writes under a raw key string, bypassing StorageKey.
     */
    fun putRawString(preferenceKey : String, value :String){
        prefs.edit {
            putString(preferenceKey, value)
        }
    }

    fun putVectorPreference(key: StorageKey, list: Vector) {
        val json = Gson().toJson(list)
        putStringPreference(key, json)
    }

    fun getVectorPreference(key: StorageKey): Vector? {
        return try {
            val json = getStringPreference(key)
            // An anonymous TypeToken subclass captures the Vector type for Gson.
            val token = object : TypeToken<Vector>(){}
            Gson().fromJson<Vector>(json, token.type)
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        /** Stores "1" followed by the three consent values under both privacy-string keys. */
        @JvmStatic
        fun savePrivacyString(
            prefs: PrivacyStorage,
            explicitNotice: ConsentValue,
            optOut: ConsentValue,
            coveredTransaction: ConsentValue
        ) {
            // The three values follow the leading "1" in this order: notice, opt-out, covered
            // transaction.
            val privacyString = "1" +
                    explicitNotice.value +
                    optOut.value +
                    coveredTransaction.value
            prefs.putStringPreference(StorageKey.PRIVACY_STRING, privacyString)
            prefs.putStringPreference(StorageKey.SAVED_PRIVACY_STRING, privacyString)
        }
    }
}
