/*
 * Each invoke builds a LocalePresenter from ServiceLocator's locale, preferences, privacy storage
 * and consent repository, with a new DefaultResources that takes no application or locale.
 */
package di

import app.cmp.portal.DefaultResources
import presenter.LocalePresenter

/** Builds [LocalePresenter]. */
object LocalePresenterFactory : () -> LocalePresenter {
    override fun invoke(): LocalePresenter {
        val locale = ServiceLocator.locale()
        val preferences = ServiceLocator.preferences.value
        val privacyStorage = ServiceLocator.privacyStorage.value
        val consentRepo = ServiceLocator.consentRepository.value
        return LocalePresenter(
            locale = locale,
            preferences = preferences,
            privacyStorage = privacyStorage,
            consentRepository = consentRepo,
            resources = DefaultResources()
        )
    }
}
