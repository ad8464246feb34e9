/*
 * Each invoke builds a CmpController from ServiceLocator's config provider, app config holder,
 * preferences, consent repository and privacy storage, plus ChoiceCmp's callback and app package
 * id.
 */
package di

import com.inmobi.cmp.ChoiceCmp
import controller.CmpController

object ControllerFactory : () -> CmpController {
    override fun invoke(): CmpController {
        return CmpController(
            configProvider = ServiceLocator.configProvider(),
            appConfigHolder = ServiceLocator.appConfigHolder,
            preferences = ServiceLocator.preferences.value,
            consentRepository = ServiceLocator.consentRepository.value,
            callback = ChoiceCmp.callback,
            privacyStorage = ServiceLocator.privacyStorage.value,
            appPackageId = ChoiceCmp.appPackageId
        )
    }
}
