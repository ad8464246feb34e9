/*
 * Derives a two-value app state from activity starts and stops, and forwards created, resumed and
 * paused events to ServiceLocator. The state is a static volatile field, so getState returns the
 * latest value on any thread, while the set of visible activities belongs to one monitor instance.
 * The state changes only when that set goes from empty to one entry, or back to empty.
 */
package ru.cydatia.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * Registered with the application at start: tracks the visible activities and hands activity
 * and app-state changes to ServiceLocator.
 */
class AppStateMonitor implements Application.ActivityLifecycleCallbacks {

    public enum AppState {
        FOREGROUND_VISIBLE, BACKGROUND
    }

    /**
     * Starts as BACKGROUND until the first activity starts.
     */
    static volatile AppState state = AppState.BACKGROUND;

    private final Set<Activity> visible = new HashSet<>();

    public static AppState getState() {
        return state;
    }

    private interface ActivityHook {
        void call(Activity activity) throws Exception;
    }

    /**
     * A forwarded hook that throws is logged and swallowed, so an error in ServiceLocator does not
     * escape into the activity lifecycle callback.
     */
    private static void hand(ActivityHook hook, Activity activity) {
        try {
            hook.call(activity);
        } catch (Exception exception) {
            Logger.warn("Cannot hand on " + activity, exception);
        }
    }

    private static void changeState(AppState newState) {
        // The field is written before ServiceLocator is told, so a getState call made from that
        // handler already returns the new state.
        state = newState;
        ServiceLocator.getInstance().onAppStateChanged(newState);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        hand(ServiceLocator.getInstance()::onActivityCreated, activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // add returns false for an activity already in the set, so a repeated start is not counted
        // twice; e.g. when A and then B start, the state changes only at A.
        if (visible.add(activity) && visible.size() == 1) {
            changeState(AppState.FOREGROUND_VISIBLE);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        hand(ServiceLocator.getInstance()::onActivityResumed, activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        hand(ServiceLocator.getInstance()::onActivityPaused, activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop of an activity not in the set is ignored; with A and B visible, stopping A keeps
        // FOREGROUND_VISIBLE, and only stopping B switches to BACKGROUND.
        if (visible.remove(activity) && visible.isEmpty()) {
            changeState(AppState.BACKGROUND);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
