/*
 * Holds preferences, two PrivacyStorage references and localized resources, plus a loaded flag
 * marked volatile so that a write on one thread is seen on others.
 */
package presenter

import android.content.SharedPreferences
import app.cmp.portal.LocalizedResources
import storage.PrivacyStorage

class ConsentViewModel(
    val preferences: SharedPreferences,
    val privacyStorage: PrivacyStorage,
    val consentRepository: PrivacyStorage,
    val resources: LocalizedResources
) {
    /** Set once the portal config has loaded. */
    @Volatile
    var isLoaded = false
}
