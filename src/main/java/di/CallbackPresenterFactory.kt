/*
 * Each invoke builds a new CallbackPresenter from ServiceLocator's privacy storage and config
 * provider, plus whatever callback ChoiceCmp holds at that moment.
 */
package di

import com.inmobi.cmp.ChoiceCmp
import presenter.CallbackPresenter

/** Builds [CallbackPresenter]. */
object CallbackPresenterFactory : () -> CallbackPresenter {
    override fun invoke(): CallbackPresenter {
        val privacyStorage = ServiceLocator.privacyStorage.value
        val configProvider = ServiceLocator.configProvider()
        val callback = ChoiceCmp.callback
        return CallbackPresenter(
            privacyStorage = privacyStorage,
            configProvider = configProvider,
            callback = callback
        )
    }
}
