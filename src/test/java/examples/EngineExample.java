/*
 * Calls the web binding's static entry points by reflection, in the same way native code would,
 * and fires WebViewClient events by hand on the view it created. After each step it prints the
 * calls the shadow queued for native. The bridge scripts are set before load, view 1 must exist
 * before its client is fetched, and release comes last.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import alteto.support.ShadowBindWeb;

/** The engine's part: calls bind_Web, plays the browser's events; ShadowBindWeb records what reaches native. */
@RunWith(RobolectricTestRunner.class)
public class EngineExample {
    /** Like JNI, reaches the package-private bind_Web. */
    private static void engine(String name, Object... args) throws Exception {
        // getMethods lists only public methods, and every one with this name is invoked, so
        // same-named overloads would each get these args. setAccessible is needed because the
        // class itself is not public.
        for (Method method : Class.forName("alteto.support.bind_Web").getMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                // The receiver is null because the methods are static.
                method.invoke(null, args);
            }
        }
        System.out.println("engine -> " + name);
    }

    private static void printCallbacks() throws Exception {
        // A fixed 200 ms wait lets callbacks from other threads reach the queue; anything later
        // shows up in the next drain.
        Thread.sleep(200);
        // poll() returns null once the queue is empty, so each queued call is printed once.
        for (String call; (call = ShadowBindWeb.calls.poll()) != null; ) {
            System.out.println("  native <- " + call);
        }
    }

    @Test
    public void engine() throws Exception {
        engine("setAltetoBridgeJs", "window.altetoBridge = {setVisibility: function (size, angle, occlusion) {}};");
        engine("setAltetoBridgeJsAddon", "window.altetoBridge.addon = true;");
        // Every later call addresses this same id 1; the trailing strings are callback names.
        engine("load", 1, null, "<a href='https://example.com/offer'>Offer</a>", 1, 320, 240, 640, 480, PixelFormat.RGBA_8888,
                "onPageLoaded", "onBitmapReady", "onImpression", "onPageClick", "onDestroyWebView", "onWarning", "onError");
        WebView view = ShadowBindWeb.view(1);
        WebViewClient browser = shadowOf(view).getWebViewClient();
        // Robolectric loads no pages, so the finish event is played here.
        browser.onPageFinished(view, "about:blank");
        System.out.println("page finished, injected: " + shadowOf(view).getLastEvaluatedJavascript());
        printCallbacks();
        engine("requestBitmapRender", 1);
        printCallbacks();
        engine("click", 1, 0.5, 0.5);
        // shouldOverrideUrlLoading returning false means the WebView follows the link itself,
        // hence the negation.
        System.out.println("the tapped link navigates, followed: " + !browser.shouldOverrideUrlLoading(view, "https://example.com/offer"));
        ShadowBindWeb.reportImpression(1, "{\"slot\":\"offer\"}");
        printCallbacks();
        engine("release", 1, "onReleased");
        printCallbacks();
        System.out.println("callbacks ran on: " + ShadowBindWeb.lastThread);
    }
}
