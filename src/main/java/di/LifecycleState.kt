package di

/** Set while a started activity is tracked by CmpLifecycleCallbacks. */
object LifecycleState {
    var started = false
}
