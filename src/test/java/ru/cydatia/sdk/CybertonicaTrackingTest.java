/*
 * Checks when and what the library sends as TRACKING: ticks bounded by min and max intervals, a
 * send on going to background, pause and resume, touches through the library's layout, device
 * signals, the listener's session id, and a FINGERPRINT resent on becoming visible again. Helpers
 * advance the real clock and the main-looper clock together and count TRACKING bodies among
 * everything the receiver holds. receiver.clear marks a fresh start for those counts.
 * SignalsHarness.reset runs around each test.
 */
package ru.cydatia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.rustore.sdk.scoring.R;
import signalreceiver.SignalReceiver;

@RunWith(RobolectricTestRunner.class)
public class CybertonicaTrackingTest {

    /**
     * Matches the compact JSON text, not a parsed field.
     */
    private static final Predicate<String> TRACKING = body -> body.contains("\"event\":\"TRACKING\"");

    /** Lets ms go by on the real clock and on Robolectric's, which the worker's delayed ticks follow. */
    private static void pass(long ms) throws InterruptedException {
        // Rounds up to whole 10 ms steps: pass(45) runs five steps, 50 ms on each clock.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    private static long trackings(SignalReceiver receiver) {
        // Counts every stored body, older ones included, so callers clear first when they need
        // only new ones.
        return receiver.bodies().stream().filter(TRACKING).count();
    }

    private static JSONObject tracking(SignalReceiver receiver) throws Exception {
        // Waits up to 100 × 50 ms, about 5 s on each clock. await with 0 then just takes a body
        // already held, or null.
        for (int i = 0; i < 100 && trackings(receiver) == 0; i++) {
            pass(50);
        }
        String body = receiver.await(TRACKING, 0);
        assertNotNull("no TRACKING", body);
        return new JSONObject(body);
    }

    /** Lets sends in flight land and clears them, then counts the TRACKING events of the next 400 ms. */
    private static long trackingsInNextMoment(SignalReceiver receiver) throws Exception {
        pass(400);
        receiver.clear();
        pass(400);
        // In the callers the max interval is 100 ms, so 400 ms would hold several ticks, and 0
        // shows that ticks have stopped.
        return trackings(receiver);
    }

    @Before
    @After
    public void reset() throws Exception {
        SignalsHarness.reset();
    }

    @Test
    public void tickSendsTrackingAndNoSecondWithinTheMinIntervalRaisedByTheOverride() throws Exception {
        // Exactly 1 TRACKING over the next 700 ms shows the override raised the minimum well past
        // the configured 50. With only a max of 100, several ticks would fit.
        SignalReceiver receiver = SignalsHarness.start("TRACKING_MAX_INTERVAL", "100", "TRACKING_MIN_INTERVAL", "50");
        receiver.setIntervalOverride(100);
        // Ticks start only once an activity is up; the background test checks that none come
        // before.
        Robolectric.buildActivity(Activity.class).setup();
        tracking(receiver);
        pass(700);
        assertEquals(1, trackings(receiver));
    }

    @Test
    public void backgroundSendsTrackingAndStopsTickSends() throws Exception {
        SignalReceiver receiver = SignalsHarness.start("TRACKING_MAX_INTERVAL", "100", "TRACKING_MIN_INTERVAL", "0");
        // Waiting for the FINGERPRINT first proves the library is running, so the 0 that follows
        // means no ticks without an activity.
        CybertonicaStartTest.fingerprint(receiver);
        assertEquals(0, trackingsInNextMoment(receiver));
        // Going to the background must send exactly one TRACKING, and the check after it shows no
        // ticks follow.
        Robolectric.buildActivity(Activity.class).setup().stop();
        tracking(receiver);
        assertEquals(0, trackingsInNextMoment(receiver));
    }

    @Test
    public void pauseStopsTicksAndResumeRestartsThem() throws Exception {
        SignalReceiver receiver = SignalsHarness.start("TRACKING_MAX_INTERVAL", "100", "TRACKING_MIN_INTERVAL", "0");
        Robolectric.buildActivity(Activity.class).setup();
        tracking(receiver);
        Cybertonica.pause();
        assertEquals(0, trackingsInNextMoment(receiver));
        Cybertonica.resume();
        tracking(receiver);
    }

    @Test
    public void tapThroughTheLayoutLandsInTheNextTrackingWhichItsLiftTriggers() throws Exception {
        SignalReceiver receiver = SignalsHarness.start();
        CybertonicaStartTest.fingerprint(receiver);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View layout = activity.getLayoutInflater().inflate(R.layout.touch_listener_layout_ts, null);
        activity.setContentView(layout);
        // Down at (30, 40) and up 50 ms later at (31, 42); the assertions read x from the down and
        // y from the up, so each list must hold its own event's point.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 40, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 31, 42, 0));
        JSONObject touches = tracking(receiver).getJSONObject("touch_event");
        JSONArray down = touches.getJSONArray("down");
        JSONArray up = touches.getJSONArray("up");
        assertEquals(1, down.length());
        assertEquals(1, up.length());
        assertEquals(30, down.getJSONObject(0).getInt("x"));
        assertEquals(42, up.getJSONObject(0).getInt("y"));
    }

    @Test
    public void screenshotCallModeAndAdbReachTrackingAndTheCountResets() throws Exception {
        SignalReceiver receiver = SignalsHarness.start();
        CybertonicaStartTest.fingerprint(receiver);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Context app = RuntimeEnvironment.getApplication();
        ContentValues screenshot = new ContentValues();
        screenshot.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "a.png");
        // An insert under a Screenshots relative path, followed by a change notification on that
        // row, must count as one screenshot.
        screenshot.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, "Pictures/Screenshots/");
        Uri image = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, screenshot);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_IN_CALL);
        // The in-call mode and the ADB setting are in place before notifyChange and the looper
        // idle, and the next TRACKING must report all three.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        app.getContentResolver().notifyChange(image, null);
        // Runs whatever the change notification posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject signals = tracking(receiver).getJSONObject("signals");
        assertEquals(1, signals.getInt("screenshot"));
        assertEquals(1, signals.getInt("phone_call"));
        assertTrue(signals.getBoolean("isAdbActive"));
        assertTrue(signals.getJSONArray("devTools").toString().contains("\"adb\""));
        // After clear, the TRACKING sent on going to background must report 0 screenshots, showing
        // the count resets once it has been sent.
        receiver.clear();
        controller.stop();
        assertEquals(0, tracking(receiver).getJSONObject("signals").getInt("screenshot"));
    }

    @Test
    public void tcpTableLineGivesLocalAddressRemoteAddressAndState() {
        TamperChecker.TcpEntry entry = TamperChecker.TcpEntry.parse(
                "   1: C801A8C0:A2B4 8E2A1268:01BB 01 00000000:00000000".split("\\W+"));
        // The L suffix matters: as an int, 0xC801A8C0 is negative, while parse must give the
        // unsigned value 3355551936.
        assertEquals(0xC801A8C0L, entry.localAddress);
        assertEquals(0x8E2A1268L, entry.remoteAddress);
        // The state field "01" is read as 1.
        assertEquals(1, entry.state);
    }

    @Test
    public void listenerGetsTheSessionIdAndVisibleAgainResendsFingerprint() throws Exception {
        AtomicReference<String> session = new AtomicReference<>();
        // Set before start so that it gets the first session id.
        Cybertonica.setListener(session::set);
        SignalReceiver receiver = SignalsHarness.start("FINGERPRINT_MIN_INTERVAL", "0");
        JSONObject first = CybertonicaStartTest.fingerprint(receiver);
        shadowOf(Looper.getMainLooper()).idle();
        // The listener value is read only after idling the main looper.
        assertEquals(first.getString("sessionId"), session.get());
        receiver.clear();
        // FINGERPRINT_MIN_INTERVAL 0 allows a second FINGERPRINT right away. After 50 ms, a new
        // activity becoming visible must send it.
        pass(50);
        Robolectric.buildActivity(Activity.class).setup();
        CybertonicaStartTest.fingerprint(receiver);
    }
}
