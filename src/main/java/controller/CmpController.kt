/*
 * Holds the consent manager's shared dependencies: the portal config, the config holder,
 * preferences, two PrivacyStorage references, an optional callback and the app's package id. It
 * declares no methods.
 */
package controller

import android.content.SharedPreferences
import app.cmp.portal.AppConfigHolder
import com.inmobi.cmp.ChoiceCmpCallback
import model.PortalConfig
import storage.PrivacyStorage

class CmpController(
    val configProvider: PortalConfig,
    val appConfigHolder: AppConfigHolder,
    val preferences: SharedPreferences,
    val consentRepository: PrivacyStorage,
    val callback: ChoiceCmpCallback?,
    val privacyStorage: PrivacyStorage,
    val appPackageId: String
)
