/*
 * Renders web pages off screen, turns them into bitmaps and passes their events to the engine.
 * load builds a WebView at an exact width x height and stores it under its resource id in the
 * shared pages map. It then starts loading a URL or inline HTML, and the bridge script is injected
 * each time a load finishes. requestBitmapRender, click and setVisibility look the page up by id
 * and do nothing for an unknown id, while release reports that case to its callback.
 */
package alteto.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import alteto.bind.Support.Func0;
import alteto.bind.Support.Func1;
import alteto.bind.Support.Func2;
import alteto.bind.Support.Func3;

/**
 * Web pages rendered off screen for the engine: one WebView per resource id, laid out at the
 * given size and kept until release. bind_Web calls it on the UI thread.
 */
class Web {
    /**
     * One page per resource id; a second load with the same id replaces the entry, and release
     * removes it.
     */
    static final SparseArray<Page> pages = new SparseArray<>();
    private static String bridgeJs = "";
    private static String bridgeJsAddon = "";

    static class Page {
        final WebView view;
        final int width, height, contentWidth, contentHeight, bitmapFormat;
        final Func3<Integer, Integer, Integer, Void> onBitmapReady;
        final Func0<Void> onDestroyWebView;
        final Func1<String, Void> onImpression;
        Bitmap bitmap;

        Page(WebView view, int width, int height, int contentWidth, int contentHeight, int bitmapFormat,
                Func3<Integer, Integer, Integer, Void> onBitmapReady, Func0<Void> onDestroyWebView,
                Func1<String, Void> onImpression) {
            this.view = view;
            this.width = width;
            this.height = height;
            this.contentWidth = contentWidth;
            this.contentHeight = contentHeight;
            this.bitmapFormat = bitmapFormat;
            this.onBitmapReady = onBitmapReady;
            this.onDestroyWebView = onDestroyWebView;
            this.onImpression = onImpression;
        }

        /** Called by the page's bridge script, as altetoNative.onImpression(data). */
        @JavascriptInterface
        public void onImpression(String data) {
            // WebView calls bridge methods on a background thread rather than the UI thread, so
            // the callback runs there; with no callback the call is ignored.
            if (onImpression != null) onImpression.run(data);
        }
    }

    static void setAltetoBridgeJs(String altetoBridgeJs) {
        bridgeJs = altetoBridgeJs;
    }

    static void setAltetoBridgeJsAddon(String altetoBridgeJsAddon) {
        bridgeJsAddon = altetoBridgeJsAddon;
    }

    static void load(int resourceId, String url, String content, boolean hardwareAccelerated, int width, int height,
            int contentWidth, int contentHeight, int bitmapFormat, final Func0<Void> onPageLoaded,
            Func3<Integer, Integer, Integer, Void> onBitmapReady, Func1<String, Void> onImpression,
            final Func1<String, Void> onPageClick, Func0<Void> onDestroyWebView, final Func1<String, Void> onWarning,
            final Func2<String, Integer, Void> onError) {
        WebView view = new WebView(context());
        view.getSettings().setJavaScriptEnabled(true);
        view.setLayerType(hardwareAccelerated ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);
        // The view is never attached to a window, so it must be measured and laid out by hand;
        // without this it has zero size and draws nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Page page = new Page(view, width, height, contentWidth, contentHeight, bitmapFormat, onBitmapReady, onDestroyWebView, onImpression);
        view.addJavascriptInterface(page, "altetoNative");
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.evaluateJavascript(bridgeJs + "\n" + bridgeJsAddon, null);
                if (onPageLoaded != null) onPageLoaded.run();
            }

            /** Navigations the page starts go to the engine and are not followed. */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (onPageClick != null) onPageClick.run(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (onError != null) onError.run(description, errorCode);
            }
        });
        view.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                if (message.messageLevel() == ConsoleMessage.MessageLevel.WARNING && onWarning != null) {
                    onWarning.run(message.message());
                }
                return false;
            }
        });
        pages.put(resourceId, page);
        // A non-empty url wins; a null or empty one loads content as UTF-8 HTML with a null base
        // URL.
        if (!TextUtils.isEmpty(url)) {
            view.loadUrl(url);
        } else {
            view.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    static void requestBitmapRender(int resourceId) {
        Page page = pages.get(resourceId);
        if (page == null) return;
        Bitmap bitmap = Bitmap.createBitmap(page.contentWidth, page.contentHeight,
                page.bitmapFormat == PixelFormat.RGB_565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Maps the view onto the bitmap: a 600 x 400 view drawn into a 300 x 200 bitmap is scaled
        // by 0.5 on each axis.
        canvas.scale(page.contentWidth / (float) page.width, page.contentHeight / (float) page.height);
        // Drawing is synchronous, so the bitmap is complete before onBitmapReady is called.
        page.view.draw(canvas);
        page.bitmap = bitmap;
        if (page.onBitmapReady != null) page.onBitmapReady.run(page.bitmapFormat, page.contentWidth, page.contentHeight);
    }

    static void click(int resourceId, double relativeX, double relativeY) {
        Page page = pages.get(resourceId);
        if (page == null) return;
        // Coordinates are fractions of the layout size: 0.5, 0.25 on a 600 x 400 view gives a tap
        // at 300, 100.
        float x = (float) (relativeX * page.width);
        float y = (float) (relativeY * page.height);
        long time = SystemClock.uptimeMillis();
        // Down then up at the same time and point make a tap with no movement; each event is
        // recycled after dispatch because obtain draws from a pool.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
            page.view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    static void setVisibility(int resourceId, double size, double angle, double occlusion) {
        Page page = pages.get(resourceId);
        if (page == null) return;
        // The guard makes this a no-op when the page defines no altetoBridge.setVisibility. The
        // doubles are joined with Java's formatting, such as 1.0E-4, which JavaScript also parses.
        page.view.evaluateJavascript("window.altetoBridge && altetoBridge.setVisibility && altetoBridge.setVisibility("
                + size + "," + angle + "," + occlusion + ")", null);
    }

    static void release(int resourceId, Func2<Boolean, String, Void> callback) {
        Page page = pages.get(resourceId);
        if (page == null) {
            // An unknown or already released id changes nothing and reports false with a message.
            if (callback != null) callback.run(false, "No web view for resource " + resourceId);
            return;
        }
        // Removed before destroy so no later call finds a destroyed view; the engine hears
        // onDestroyWebView only after the view is gone.
        pages.remove(resourceId);
        page.view.destroy();
        if (page.onDestroyWebView != null) page.onDestroyWebView.run();
        if (callback != null) callback.run(true, null);
    }

    static void testWebviewAvailability(Func1<Boolean, Void> callback) {
        boolean available;
        try {
            // Building a throwaway WebView is the probe. A failure to create one, or to find the
            // application through context(), is a RuntimeException and reads as unavailable.
            new WebView(context()).destroy();
            available = true;
        } catch (RuntimeException e) {
            available = false;
        }
        if (callback != null) callback.run(available);
    }

    /** The application, which the engine does not hand over. */
    private static Context context() {
        try {
            // Reaches the current Application through the framework's
            // ActivityThread.currentApplication by reflection; reflection failures become
            // IllegalStateException, which load lets propagate.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
