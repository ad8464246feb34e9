/*
 * Holds a locale, preferences, two PrivacyStorage references and a cache provider; it declares no
 * methods.
 */
package presenter

import android.content.SharedPreferences
import app.cmp.portal.CacheProvider
import java.util.Locale
import storage.PrivacyStorage

class DataPresenter(
    val locale: Locale,
    val preferences: SharedPreferences,
    val privacyStorage: PrivacyStorage,
    val consentRepository: PrivacyStorage,
    val cacheProvider: CacheProvider
)
