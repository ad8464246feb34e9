/*
 * Each invoke builds a ConsentViewModel from ServiceLocator's preferences, privacy storage and
 * consent repository, plus a new LocalizedResources for the current application and locale.
 */
package di

import app.cmp.portal.LocalizedResources
import presenter.ConsentViewModel

/** Builds [ConsentViewModel]. */
object ConsentRepositoryFactory : () -> ConsentViewModel {
    override fun invoke(): ConsentViewModel {
        val preferences = ServiceLocator.preferences.value
        val privacyStorage = ServiceLocator.privacyStorage.value
        val consentRepo = ServiceLocator.consentRepository.value
        return ConsentViewModel(
            preferences = preferences,
            privacyStorage = privacyStorage,
            consentRepository = consentRepo,
            resources = LocalizedResources(ServiceLocator.application(), ServiceLocator.locale())
        )
    }
}
