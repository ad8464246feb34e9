/*
 * Holds a locale, preferences, two PrivacyStorage references and default resources; it declares no
 * methods.
 */
package presenter

import android.content.SharedPreferences
import app.cmp.portal.DefaultResources
import java.util.Locale
import storage.PrivacyStorage

class LocalePresenter(
    val locale: Locale,
    val preferences: SharedPreferences,
    val privacyStorage: PrivacyStorage,
    val consentRepository: PrivacyStorage,
    val resources: DefaultResources
)
