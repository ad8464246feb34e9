package ru.cydatia.sdk;

import android.app.Application;
import android.content.Context;

import ru.cydatia.sdk.exc.CybertonicaInitializationException;

/**
 * Точка входа библиотеки для приложения
 */
public final class Cybertonica {

    /**
     * One type per collector; excluded types are named in the settings file.
     */
    public enum Type {
        CYBERTONICA_INNER, CYBERTONICA_INFO, TOUCH_EVENT, DEVICE, DISPLAY_INFO, OS, BATTERY, NETWORK,
        MOTION, DEVICE_SETTINGS, CPU, SIGNALS, BLUETOOTH
    }

    private Cybertonica() { }

    /**
     * Attaches the application context and starts collecting and sending under the app's id.
     * @throws CybertonicaInitializationException - if no context is given
     */
    public static void start(Context context, String id) throws CybertonicaInitializationException {
        if (null != context) {
            ServiceLocator.attach(context.getApplicationContext());
        }
        ServiceLocator locator = ServiceLocator.getInstance();
        locator.start(id);
        ((Application) locator.getContext()).registerActivityLifecycleCallbacks(new AppStateMonitor());
        locator.setSessionId(SdkConfig.getSessionId());
    }

    /**
     * Set before start; the listener then gets the session id on the main thread.
     */
    public static void setListener(SdkListener listener) {
        ServiceLocator.getInstance().setListener(listener);
    }

    public static void pause() {
        ServiceLocator.getInstance().pause();
    }

    public static void resume() {
        ServiceLocator.getInstance().resume();
    }
}
