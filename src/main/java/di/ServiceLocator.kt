package di

import android.app.Application
import android.content.SharedPreferences
import app.cmp.portal.AppConfigHolder
import com.inmobi.cmp.ChoiceCmp
import com.inmobi.cmp.data.model.ChoiceStyle
import font.FontSet
import java.io.File
import java.util.Locale
import model.PortalConfig
import storage.PrivacyStorage

/** The services the manager's presenters share, built once each. */
object ServiceLocator {
    fun application(): Application = ChoiceCmp.application

    fun locale(): Locale = application().resources.configuration.locales[0]

    /** The portal config last loaded, kept in [appConfigHolder]. */
    fun configProvider(): PortalConfig = appConfigHolder.portalConfig

    val appConfigHolder = AppConfigHolder()

    val privacyStorage: Lazy<PrivacyStorage> = lazy(StorageFactory)

    val preferences: Lazy<SharedPreferences> = lazy { privacyStorage.value.prefs }

    // The consents are stored by PrivacyStorage (the privacy string and its values).
    val consentRepository: Lazy<PrivacyStorage> = privacyStorage

    val fileStore: Lazy<File> = lazy { application().filesDir }

    var style: ChoiceStyle? = null

    var fonts: FontSet? = null
}
