/*
 * Brings the library up against a local signal receiver for a test and tears it down afterwards.
 * start() launches the receiver once and then reuses it, empties it, and points the library at it
 * through cybertonica.* system properties along with the test's overrides. It then starts the
 * library. reset() stops the worker looper, puts the ServiceLocator instance's non-static,
 * non-final fields back to defaults, resets two statics and clears the cybertonica.* property of
 * each ConfigurationKey. Pair each start() with a reset() so that no state or setting carries into
 * the next test.
 */
package ru.cydatia.sdk;

import android.os.Handler;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import signalreceiver.SignalReceiver;

/** Starts the library with the receiver stand-in and test settings; reset() makes it as a fresh process has it. */
final class SignalsHarness {

    private static SignalReceiver receiver;

    /** settings: key, value pairs of ConfigurationKey names that override sdk.properties. */
    static SignalReceiver start(String... settings) throws Exception {
        if (receiver == null) {
            receiver = SignalReceiver.start();
        }
        receiver.clear();
        receiver.setIntervalOverride(null);
        System.setProperty("cybertonica.RECEIVER_URL", receiver.url());
        // Settings are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException on the
        // last name.
        for (int i = 0; i < settings.length; i += 2) {
            System.setProperty("cybertonica." + settings[i], settings[i + 1]);
        }
        Cybertonica.start(RuntimeEnvironment.getApplication(), "test-app");
        return receiver;
    }

    /** Stops the worker and clears the singleton's state and the test settings. */
    static void reset() throws Exception {
        ServiceLocator locator = ServiceLocator.getInstance();
        Handler worker = (Handler) field("workerHandler").get(locator);
        if (worker != null) {
            // join() waits for the looper thread to exit, so no queued work still touches the
            // fields reset below.
            worker.getLooper().quit();
            worker.getLooper().getThread().join();
        }
        for (Field field : ServiceLocator.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                // A boolean becomes false, a boxed Long becomes 0L, and any other type becomes
                // null.
                field.set(locator, field.getType() == boolean.class ? false : field.getType() == Long.class ? 0L : null);
            }
        }
        DataSender.intervalOverride = null;
        AppStateMonitor.state = AppStateMonitor.AppState.BACKGROUND;
        for (ConfigurationKey key : ConfigurationKey.values()) {
            System.clearProperty("cybertonica." + key.name());
        }
    }

    @SuppressWarnings("unchecked")
    static Map<Cybertonica.Type, DataCollector> collectors() throws Exception {
        // Returns the singleton's own map, not a copy, so tests see entries as the library adds
        // them.
        return (Map<Cybertonica.Type, DataCollector>) field("collectors").get(ServiceLocator.getInstance());
    }

    private static Field field(String name) throws Exception {
        Field field = ServiceLocator.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
