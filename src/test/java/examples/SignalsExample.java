package examples;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.cydatia.sdk.Cybertonica;
import signalreceiver.SignalReceiver;

/** The app starting the signal library, which sends to the receiver stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class SignalsExample {
    @Test
    public void start() throws Exception {
        SignalReceiver receiver = SignalReceiver.start();
        System.setProperty("cybertonica.RECEIVER_URL", receiver.url());
        System.out.println("receiver at " + receiver.url());
        Cybertonica.start(RuntimeEnvironment.getApplication(), "example-app");
        String fingerprint = receiver.await(body -> body.contains("\"event\":\"FINGERPRINT\""), 10000);
        System.out.println("receiver got FINGERPRINT:\n" + new JSONObject(fingerprint).toString(2));
        receiver.stop();
    }
}
