/*
 * Each invoke builds a new ConsentPresenter from ServiceLocator's application, preferences,
 * locale, privacy storage and consent repository.
 */
package di

import app.cmp.portal.LocaleConfig
import presenter.ConsentPresenter

/** Builds [ConsentPresenter]. */
object ConsentPresenterFactory : () -> ConsentPresenter {
    override fun invoke(): ConsentPresenter {
        val application = ServiceLocator.application()
        val preferences = ServiceLocator.preferences.value
        val locale = ServiceLocator.locale()
        val privacyStorage = ServiceLocator.privacyStorage.value
        val consentRepository = ServiceLocator.consentRepository.value

        // The LocaleConfig makes its own call to ServiceLocator.locale() instead of reusing the
        // locale value read above.
        return ConsentPresenter(
            application = application,
            preferences = preferences,
            locale = locale,
            privacyStorage = privacyStorage,
            consentRepository = consentRepository,
            localeConfig  = LocaleConfig(ServiceLocator.locale())
        )
    }
}
