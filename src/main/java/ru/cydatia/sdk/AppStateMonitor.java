package ru.cydatia.sdk;

/**
 * Whether any of the app's activities is visible.
 */
class AppStateMonitor {

    public enum AppState {
        FOREGROUND_VISIBLE, BACKGROUND
    }

    private static volatile AppState state = AppState.BACKGROUND;

    public static AppState getState() {
        return state;
    }
}
