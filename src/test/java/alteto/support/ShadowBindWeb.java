package alteto.support;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test stand-in for the native engine: records each callN_ callback as "address [arguments]" and
 * the thread it came on. Also does the page's part for tests and EngineExample.
 */
@Implements(bind_Web.class)
public class ShadowBindWeb {
    public static final BlockingQueue<String> calls = new LinkedBlockingQueue<>();
    public static volatile String lastThread;

    private static void record(String address, Object... args) {
        lastThread = Thread.currentThread().getName();
        calls.add(address + " " + Arrays.toString(args));
    }

    @Implementation
    protected static void callN_BooleanStringVoid(String address, int released, String error) {
        record(address, released, error);
    }

    @Implementation
    protected static void callN_BooleanVoid(String address, int available) {
        record(address, available);
    }

    @Implementation
    protected static void callN_IntegerIntegerIntegerVoid(String address, int format, int width, int height) {
        record(address, format, width, height);
    }

    @Implementation
    protected static void callN_StringIntegerVoid(String address, String error, int type) {
        record(address, error, type);
    }

    @Implementation
    protected static void callN_StringVoid(String address, String text) {
        record(address, text);
    }

    @Implementation
    protected static void callN_Void(String address) {
        record(address);
    }

    public static WebView view(int resourceId) {
        return Web.pages.get(resourceId).view;
    }

    /** What the page's bridge script does through the altetoNative JS interface. */
    public static void reportImpression(int resourceId, String data) {
        ((Web.Page) shadowOf(view(resourceId)).getJavascriptInterface("altetoNative")).onImpression(data);
    }
}
