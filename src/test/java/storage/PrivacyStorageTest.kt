/*
 * Exercises PrivacyStorage against Robolectric's SharedPreferences. It covers typed values under
 * one StorageKey, Gson-backed vectors, the IAB gdprApplies value and the saved privacy string.
 * Robolectric gives each test a fresh application, so each test starts with empty preferences.
 */
package storage

import androidx.core.content.edit
import com.inmobi.cmp.core.model.Vector
import model.ConsentValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrivacyStorageTest {
    private val storage = PrivacyStorage(RuntimeEnvironment.getApplication())
    private val key = StorageKey.SAVED_PRIVACY_STRING

    @Test
    fun valuesRoundTripAndRemoveAndGdprAppliesReadsTheIabKey() {
        // An unset string reads as the empty string, not null.
        assertEquals("", storage.getStringPreference(key))
        storage.putStringPreference(key, "text")
        assertEquals("text", storage.getStringPreference(key))
        storage.putIntPreference(key, 3)
        assertEquals(3, storage.prefs.getInt(key.key, 0))
        storage.putLongPreference(key, 1L shl 40)
        assertEquals(1L shl 40, storage.prefs.getLong(key.key, 0))
        storage.putBooleanPreference(key, true)
        assertEquals(true, storage.prefs.getBoolean(key.key, false))
        storage.removePreference(key)
        assertFalse(storage.prefs.contains(key.key))
        // The value comes from the IABTCF_gdprApplies preference and is 0 while that preference is
        // absent.
        assertEquals(0, storage.getGdprApplies())
        storage.prefs.edit { putInt("IABTCF_gdprApplies", 1) }
        assertEquals(1, storage.getGdprApplies())
    }

    @Test
    fun vectorsRoundTripThroughGson() {
        assertNull(storage.getVectorPreference(key))
        storage.putVectorPreference(key, Vector(setOf(1, 5, 9)))
        assertEquals(Vector(setOf(1, 5, 9)), storage.getVectorPreference(key))
        // Malformed JSON gives null rather than an exception.
        storage.putStringPreference(key, "[not a vector")
        assertNull(storage.getVectorPreference(key))
    }

    @Test
    fun privacyStringIsSavedUnderBothKeysAndReadBackBySubstring() {
        // With nothing saved, even bounds past the end give the empty string.
        assertEquals("", storage.getSavedPrivacySubstring(1, 2))
        PrivacyStorage.savePrivacyString(storage, ConsentValue.YES, ConsentValue.NO, ConsentValue.NOT_APPLICABLE)
        // A leading 1 is followed by one character per value: Y for YES, N for NO and - for
        // NOT_APPLICABLE.
        assertEquals("1YN-", storage.getStringPreference(StorageKey.PRIVACY_STRING))
        // The bounds work like String.substring, start inclusive and end exclusive, so (2, 4) of
        // "1YN-" is "N-".
        assertEquals("N-", storage.getSavedPrivacySubstring(2, 4))
    }
}
