package presenter

import android.content.SharedPreferences
import app.cmp.portal.PortalConfigParser
import com.inmobi.cmp.model.ChoiceError
import java.io.IOException
import java.net.URL
import logging.Logger
import model.PortalConfig
import storage.PrivacyStorage
import storage.StorageKey

class ConfigPresenter(
    val preferences: SharedPreferences,
    val privacyStorage: PrivacyStorage,
    val consentRepository: PrivacyStorage,
    val parser: PortalConfigParser,
    val appPackageId: String,
    val pCode: String
) {
    /**
     * Fetches the pCode's config from the portal that the base-URL setting names and parses it.
     * Returns null after a failure, which the callback has been told.
     */
    fun loadConfig(): PortalConfig? {
        val json = try {
            URL("${privacyStorage.getStringPreference(StorageKey.PORTAL_BASE_URL)}/$pCode.json").readText()
        } catch (e: IOException) {
            Logger.log("Choice", "Error fetching portal config: ${e.message}", isError = true)
            parser.callback?.onCmpError(ChoiceError.NETWORK_ERROR)
            return null
        }
        // The parser reports a bad document itself and answers it with the default config.
        return parser.parseConfig(json).takeIf { it != PortalConfig() }
    }
}
