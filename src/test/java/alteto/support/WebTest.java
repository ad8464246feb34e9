/*
 * Contains Robolectric tests for the bind_Web entry points. Each test loads a page with
 * bind_Web.load, then checks the WebView through Robolectric shadows and checks the native
 * callbacks recorded in ShadowBindWeb's queue. The last eight load arguments are callback names,
 * so each recorded call starts with one of them. Tests drive the page by calling the view's
 * WebViewClient and WebChromeClient methods directly.
 */
package alteto.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

    private static void load(int id, String url) {
        // Passes the resource id, the url, the HTML content, a 200x100 view size, a 400x300
        // content size, a pixel format, and the callback names.
        bind_Web.load(id, url, "<a href='https://example.com/offer'>Offer</a>", 1, 200, 100, 400, 300, PixelFormat.RGB_565,
                "loaded", "bitmap", "impression", "click", "destroyed", "warning", "error");
    }

    private static String nextCall() throws InterruptedException {
        // Waits up to five seconds for callbacks posted from other threads; on timeout poll
        // returns null, and the following assertEquals fails.
        return ShadowBindWeb.calls.poll(5, TimeUnit.SECONDS);
    }

    @Before
    public void clearCalls() {
        // The queue is static and shared by all tests, so leftover calls from an earlier test
        // would otherwise be read as this test's calls.
        ShadowBindWeb.calls.clear();
    }

    @Test
    public void loadsContentOrUrlInjectsBridgeAndReportsPageLoaded() throws Exception {
        bind_Web.setAltetoBridgeJs("bridge();");
        bind_Web.setAltetoBridgeJsAddon("addon();");
        // A null url makes the page load the HTML content, which then shows up in
        // loadDataWithBaseURL.
        load(1, null);
        WebView view = ShadowBindWeb.view(1);
        assertEquals(200, view.getMeasuredWidth());
        assertEquals(100, view.getMeasuredHeight());
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("example.com/offer"));
        shadowOf(view).getWebViewClient().onPageFinished(view, "about:blank");
        // Once the page finishes, the bridge script and its addon run as one script joined by a
        // newline.
        assertEquals("bridge();\naddon();", shadowOf(view).getLastEvaluatedJavascript());
        assertEquals("loaded []", nextCall());

        load(2, "https://example.com/ad");
        assertEquals("https://example.com/ad", shadowOf(ShadowBindWeb.view(2)).getLastLoadedUrl());
    }

    @Test
    public void loadErrorAndConsoleWarningReachNative() throws Exception {
        load(3, null);
        WebView view = ShadowBindWeb.view(3);
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", "https://ad.example/");
        // The error callback carries the description first and the error code -2 second.
        assertEquals("error [net::ERR_NAME_NOT_RESOLVED, -2]", nextCall());
        // Only the WARNING message produces a call; the LOG message produces none, so the next
        // recorded call is the warning.
        for (ConsoleMessage.MessageLevel level : new ConsoleMessage.MessageLevel[] {ConsoleMessage.MessageLevel.LOG, ConsoleMessage.MessageLevel.WARNING}) {
            shadowOf(view).getWebChromeClient().onConsoleMessage(new ConsoleMessage(level.name(), "page.js", 1, level));
        }
        assertEquals("warning [WARNING]", nextCall());
    }

    @Test
    public void rendersIntoBitmapOfContentSizeAndFormat() throws Exception {
        load(4, null);
        bind_Web.requestBitmapRender(4);
        Bitmap bitmap = Web.pages.get(4).bitmap;
        assertEquals(400, bitmap.getWidth());
        assertEquals(300, bitmap.getHeight());
        assertEquals(Bitmap.Config.RGB_565, bitmap.getConfig());
        // The bitmap callback receives the pixel-format value used in load and the rendered size
        // of 400 by 300.
        assertEquals("bitmap [4, 400, 300]", nextCall());
    }

    @Test
    public void clickTapsPagePageNavigationAndImpressionGoToNative() throws Exception {
        load(5, null);
        WebView view = ShadowBindWeb.view(5);
        StringBuilder taps = new StringBuilder();
        view.setOnTouchListener((v, event) -> {
            taps.append(event.getActionMasked() + "@" + event.getX() + "," + event.getY() + " ");
            return false;
        });
        // Click coordinates are fractions of the view size: 0.25 of width 200 is 50 and 0.5 of
        // height 100 is 50, so DOWN and UP both land at 50,50.
        bind_Web.click(5, 0.25, 0.5);
        assertEquals(MotionEvent.ACTION_DOWN + "@50.0,50.0 " + MotionEvent.ACTION_UP + "@50.0,50.0 ", taps.toString());
        // Following a link is intercepted (the method returns true) and reported to native as a
        // click carrying the URL.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.com/offer"));
        assertEquals("click [https://example.com/offer]", nextCall());
        ShadowBindWeb.reportImpression(5, "{\"slot\":1}");
        assertEquals("impression [{\"slot\":1}]", nextCall());
    }

    @Test
    public void setVisibilityIsHandedToThePage() {
        load(6, null);
        // The three numbers reach the page unchanged inside a JavaScript setVisibility call.
        bind_Web.setVisibility(6, 0.5, 30.0, 0.25);
        assertTrue(shadowOf(ShadowBindWeb.view(6)).getLastEvaluatedJavascript().contains("setVisibility(0.5,30.0,0.25)"));
    }

    @Test
    public void releaseDestroysViewAndAnUnknownIdAnswersFalse() throws Exception {
        load(7, null);
        WebView view = ShadowBindWeb.view(7);
        bind_Web.release(7, "released");
        assertTrue(shadowOf(view).wasDestroyCalled());
        assertEquals("destroyed []", nextCall());
        // destroyed is reported before released; a successful release answers 1 with a null error.
        assertEquals("released [1, null]", nextCall());
        bind_Web.release(7, "released");
        // Releasing an id that is already gone answers 0 with a message naming the id.
        assertEquals("released [0, No web view for resource 7]", nextCall());
    }

    @Test
    public void testWebviewAvailabilityAnswersTrue() throws Exception {
        bind_Web.testWebviewAvailability("available");
        // Availability is reported as 1 for true, like the other boolean results.
        assertEquals("available [1]", nextCall());
    }

    @Test
    public void callFromBackgroundThreadRunsOnUiThreadAndAnswersOnNativeThread() throws Exception {
        // Called off the main thread, load posts its work to the main looper, so page 8 does not
        // exist until the looper is idled.
        Thread engine = new Thread(() -> load(8, null));
        engine.start();
        engine.join();
        assertNull(Web.pages.get(8));
        shadowOf(Looper.getMainLooper()).idle();
        WebView view = ShadowBindWeb.view(8);
        shadowOf(view).getWebViewClient().onPageFinished(view, "about:blank");
        assertEquals("loaded []", nextCall());
        // Callbacks arrive on the thread named alteto-native rather than on the calling thread.
        assertEquals("alteto-native", ShadowBindWeb.lastThread);
    }
}
