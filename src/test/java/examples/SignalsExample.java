/*
 * Starts a local receiver and passes its URL through a system property, then starts the signal
 * library and waits for its first FINGERPRINT body. It then inflates the library's touch layout
 * into a bare activity, sends one down and one up event, and waits for a TRACKING body. Stopping
 * the activity must bring a second TRACKING that differs from the first. Each await takes a
 * predicate over the raw body text and a 10 s limit.
 */
package examples;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.cydatia.sdk.Cybertonica;
import ru.rustore.sdk.scoring.R;
import signalreceiver.SignalReceiver;

/**
 * The app starting the signal library, which sends to the receiver stand-in on this machine; then an
 * activity showing the library's touch layout gets a tap and goes to background.
 */
@RunWith(RobolectricTestRunner.class)
public class SignalsExample {
    @Test
    public void start() throws Exception {
        SignalReceiver receiver = SignalReceiver.start();
        System.setProperty("cybertonica.RECEIVER_URL", receiver.url());
        System.out.println("receiver at " + receiver.url());
        Cybertonica.start(RuntimeEnvironment.getApplication(), "example-app");
        String fingerprint = receiver.await(body -> body.contains("\"event\":\"FINGERPRINT\""), 10000);
        // await returns null on timeout, and parsing null then throws.
        System.out.println("receiver got FINGERPRINT:\n" + new JSONObject(fingerprint).toString(2));

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        View layout = controller.get().getLayoutInflater().inflate(R.layout.touch_listener_layout_ts, null);
        controller.get().setContentView(layout);
        // Both events share downTime 0, so they form one gesture; the up comes at 90 ms and a few
        // pixels away.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 90, MotionEvent.ACTION_UP, 121, 203, 0));
        Predicate<String> tracking = body -> body.contains("\"event\":\"TRACKING\"");
        String tap = receiver.await(tracking, 10000);
        System.out.println("receiver got TRACKING after a tap on " + layout.getClass().getSimpleName() + ":\n"
                + new JSONObject(tap).toString(2));
        controller.stop();
        // Leaving out the body already seen stops the tap's TRACKING from matching again, so only
        // one sent on stop counts.
        String background = receiver.await(tracking.and(body -> !body.equals(tap)), 10000);
        System.out.println("receiver got TRACKING on going to background:\n" + background);
        receiver.stop();
    }
}
