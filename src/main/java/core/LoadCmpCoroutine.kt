package core

import com.inmobi.cmp.ChoiceCmp
import di.ConfigPresenterFactory
import di.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import presenter.ConfigPresenter

/** Loads the portal config with the [loader]'s presenter, keeps it and marks the manager loaded. */
suspend fun LoadCmpCoroutine(loader: () -> ConfigPresenter = ConfigPresenterFactory) {
    ChoiceCmp.loadStarted = true
    try {
        val config = withContext(Dispatchers.IO) { loader().loadConfig() } ?: return
        ServiceLocator.appConfigHolder.portalConfig = config
        ChoiceCmp.viewModel.isLoaded = true
    } finally {
        ChoiceCmp.loadStarted = false
    }
}
