/*
 * Ties CMP loading to activity visibility. When an activity other than the tracked one starts and
 * LifecycleState.started is false, loading begins: the info load runs if the view model is not
 * loaded, and otherwise LoadCmpCoroutine runs in ChoiceCmp's scope if loading has not started.
 * Stopping the tracked activity cancels and clears that scope and resets the flag. Only a weak
 * reference to the tracked activity is held, so it can still be garbage collected.
 */
package di

import core.CmpStarter
import core.LoadCmpCoroutine
import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.inmobi.cmp.ChoiceCmp
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class CmpLifecycleCallbacks(val starter: CmpStarter) :
    Application.ActivityLifecycleCallbacks {

    var activityRef: WeakReference<Activity>? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    // Starts CMP loading once when a different activity is started.
    override fun onActivityStarted(activity: Activity) {
        // Starting the activity that is already tracked returns early, so loading is not triggered
        // again.
        activityRef?.let {
            if (it.get() == activity) return
        }
        if (!LifecycleState.started) {
            if (!ChoiceCmp.viewModel.isLoaded) {
                ChoiceCmp.startLoadCmpInfo(starter.loader)
            } else if (!ChoiceCmp.loadStarted) {
                ChoiceCmp.scope = ChoiceCmp.scope ?: CoroutineScope(SupervisorJob())
                ChoiceCmp.scope?.launch {
                    LoadCmpCoroutine()
                }
            }
            LifecycleState.started = true
        }
        activityRef = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        // Only the last started activity can stop loading; stopping an older activity after a
        // newer one has started changes nothing.
        if (activityRef?.get() != activity) return

        if (LifecycleState.started) {
            ChoiceCmp.scope?.cancel()
            ChoiceCmp.scope = null
            LifecycleState.started = false
        }
        activityRef = null
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
