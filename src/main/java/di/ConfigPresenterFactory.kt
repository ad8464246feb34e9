/*
 * Each invoke builds a ConfigPresenter from ServiceLocator's preferences, privacy storage and
 * consent repository, a new PortalConfigParser over ChoiceCmp's callback, and ChoiceCmp's app
 * package id and pCode.
 */
package di

import app.cmp.portal.PortalConfigParser
import com.inmobi.cmp.ChoiceCmp
import presenter.ConfigPresenter

/** Builds [ConfigPresenter]. */
object ConfigPresenterFactory : () -> ConfigPresenter {
    override fun invoke(): ConfigPresenter {
        return ConfigPresenter(
            ServiceLocator.preferences.value,
            ServiceLocator.privacyStorage.value,
            ServiceLocator.consentRepository.value,
            PortalConfigParser(ChoiceCmp.callback),
            ChoiceCmp.appPackageId,
            ChoiceCmp.pCode
        )
    }
}
