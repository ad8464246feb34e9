/*
 * Each invoke builds a DataPresenter from ServiceLocator's locale, preferences, privacy storage
 * and consent repository.
 */
package di

import app.cmp.portal.CacheProvider
import presenter.DataPresenter

/** Builds [DataPresenter]. */
object DataPresenterFactory : () -> DataPresenter {
    override fun invoke(): DataPresenter {
        val locale = ServiceLocator.locale()
        val preferences = ServiceLocator.preferences.value
        val privacyStorage = ServiceLocator.privacyStorage.value
        val consentRepo = ServiceLocator.consentRepository.value
        val fileStore = ServiceLocator.fileStore.value

        // A new CacheProvider is made on every call over ServiceLocator's file store, so each
        // presenter gets its own CacheProvider instance.
        val cacheProvider = CacheProvider(fileStore)

        return DataPresenter(
            locale = locale,
            preferences = preferences,
            privacyStorage = privacyStorage,
            consentRepository = consentRepo,
            cacheProvider = cacheProvider
        )
    }
}
