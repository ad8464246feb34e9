package com.inmobi.cmp

import android.app.Application
import core.CmpStarter
import core.LoadCmpCoroutine
import di.CmpLifecycleCallbacks
import di.ConsentRepositoryFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import presenter.ConfigPresenter

/** The consent manager. */
object ChoiceCmp {
    lateinit var application: Application
    var callback: ChoiceCmpCallback? = null
    var appPackageId = ""
    var pCode = ""
    val viewModel by lazy { ConsentRepositoryFactory() }

    /** True while LoadCmpCoroutine runs. */
    @Volatile
    var loadStarted = false
    var scope: CoroutineScope? = null

    /**
     * Called once by the app: records it, its ids and its callback. The portal config loads when
     * the app's first activity starts.
     */
    @JvmStatic
    fun startChoice(app: Application, appPackageId: String, pCode: String, callback: ChoiceCmpCallback?) {
        application = app
        this.appPackageId = appPackageId
        this.pCode = pCode
        this.callback = callback
        app.registerActivityLifecycleCallbacks(CmpLifecycleCallbacks(CmpStarter()))
    }

    fun startLoadCmpInfo(loader: () -> ConfigPresenter) {
        scope = scope ?: CoroutineScope(SupervisorJob())
        scope?.launch { LoadCmpCoroutine(loader) }
    }
}
