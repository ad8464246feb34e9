/*
 * Holds the application, preferences, locale, two PrivacyStorage references and a LocaleConfig; it
 * declares no methods.
 */
package presenter

import android.app.Application
import android.content.SharedPreferences
import app.cmp.portal.LocaleConfig
import java.util.Locale
import storage.PrivacyStorage

class ConsentPresenter(
    val application: Application,
    val preferences: SharedPreferences,
    val locale: Locale,
    val privacyStorage: PrivacyStorage,
    val consentRepository: PrivacyStorage,
    val localeConfig: LocaleConfig
)
