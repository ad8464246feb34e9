/*
 * Checks the signal library's startup against a local receiver. SignalsHarness.start takes
 * optional config key and value pairs and returns the receiver, and reset runs before and after
 * every test so no state carries over. Each test asserts on a FINGERPRINT body: its top-level
 * fields with one object per collector type, exclusion by config, a consent gate read from IAB TCF
 * preferences, and a throwing or slow collector being dropped while the rest still arrive.
 */
package ru.cydatia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.cydatia.sdk.exc.CybertonicaInitializationException;
import signalreceiver.SignalReceiver;

@RunWith(RobolectricTestRunner.class)
public class CybertonicaStartTest {

    /**
     * Also used by the tracking tests. It matches the compact text "event":"FINGERPRINT", waits up
     * to 10 s, and fails with "no FINGERPRINT" on timeout.
     */
    static JSONObject fingerprint(SignalReceiver receiver) throws Exception {
        String body = receiver.await(b -> b.contains("\"event\":\"FINGERPRINT\""), 10000);
        assertNotNull("no FINGERPRINT", body);
        return new JSONObject(body);
    }

    /**
     * Running before as well as after clears state left by any earlier test, including ones in
     * other classes.
     */
    @Before
    @After
    public void reset() throws Exception {
        SignalsHarness.reset();
    }

    @Test(expected = CybertonicaInitializationException.class)
    public void startWithoutContextThrows() throws Exception {
        Cybertonica.start(null, "test-app");
    }

    @Test
    public void firstFingerprintHasInnerFlatAndEachCollectorUnderItsTypeEnriched() throws Exception {
        JSONObject fingerprint = fingerprint(SignalsHarness.start());
        assertEquals("test-app", fingerprint.getString("id"));
        assertEquals(SdkConfig.getSessionId(), fingerprint.getString("sessionId"));
        assertTrue(fingerprint.has("deviceId") && fingerprint.has("eventTime"));
        // Inner data must be spread into the top level, not nested under its own key.
        assertFalse(fingerprint.has("cybertonica_inner"));
        // get throws JSONException for a missing key, so an absent type fails before its message
        // is used.
        for (String type : new String[] {"cybertonica_info", "device", "display_info", "os", "battery", "network",
                "motion", "device_settings", "cpu", "bluetooth"}) {
            assertTrue(type, fingerprint.get(type) instanceof JSONObject);
        }
        // Tied to the API level Robolectric runs this test on; changing that level changes this
        // value.
        assertEquals(35, fingerprint.getJSONObject("os").getInt("sdkInt"));
        assertEquals("android", fingerprint.getString("platform"));
        assertTrue(fingerprint.has("timezone") && fingerprint.has("locale"));
    }

    @Test
    public void excludedTypeIsAbsentAndDisabled() throws Exception {
        // The space after the comma is part of the check: both names must still be recognised.
        // Excluding TOUCH_EVENT shows up as no touch listener being set.
        JSONObject fingerprint = fingerprint(SignalsHarness.start("EXCLUDED_TYPES", "BLUETOOTH, TOUCH_EVENT"));
        assertFalse(fingerprint.has("bluetooth"));
        assertTrue(fingerprint.has("cpu"));
        assertNull(TouchListenerView.touchEventListener);
    }

    @Test
    public void consentGateBlocksSendingUntilPurposeOneIsConsented() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Under the IAB TCF keys, gdprApplies 1 turns the gate on, and the first character of
        // PurposeConsents is purpose 1, here 0.
        prefs.edit().putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", "0111").commit();
        SignalReceiver receiver = SignalsHarness.start();
        // Any body within 1.5 s fails the test, because await returns null only when nothing
        // matches in time.
        assertNull(receiver.await(b -> true, 1500));
        prefs.edit().putString("IABTCF_PurposeConsents", "1111").commit();
        // With purpose 1 now granted, an explicit send must get through.
        ServiceLocator.getInstance().sendEvent(EventType.FINGERPRINT);
        fingerprint(receiver);
    }

    @Test
    public void failingOrSlowCollectorIsLeftOutWhileTheRestArrive() throws Exception {
        SignalReceiver receiver = SignalsHarness.start();
        fingerprint(receiver);
        // Drops the first FINGERPRINT so the await below only sees the one sent after the swap.
        receiver.clear();
        Context app = RuntimeEnvironment.getApplication();
        SignalsHarness.collectors().put(Cybertonica.Type.CPU, new DataCollector(Cybertonica.Type.CPU, app) {
            @Override
            public Object collectFingerprint() {
                throw new IllegalStateException("broken");
            }
        });
        // The 3 s delay fits inside the 10 s await, yet its result must still be missing, so the
        // send goes out without it.
        SignalsHarness.collectors().put(Cybertonica.Type.BLUETOOTH, new DataCollector(Cybertonica.Type.BLUETOOTH, app) {
            @Override
            public Object collectFingerprint() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ignored) {
                }
                return new JSONObject();
            }
        });
        ServiceLocator.getInstance().sendEvent(EventType.FINGERPRINT);
        JSONObject fingerprint = fingerprint(receiver);
        assertFalse(fingerprint.has("cpu"));
        assertFalse(fingerprint.has("bluetooth"));
        assertTrue(fingerprint.has("device") && fingerprint.has("sessionId"));
    }
}
