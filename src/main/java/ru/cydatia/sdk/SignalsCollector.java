/*
 * A tracking-only collector that reports a screenshot count, whether the audio mode shows a call,
 * and the tamper-check results. A media-store observer, registered while the app is visible and
 * removed in background, looks up each changed image's file path and counts it as a screenshot
 * when the path matches; each match also triggers an immediate tracking event. collectTracking
 * reads and resets the counter in one step, so each screenshot is reported once.
 */
package ru.cydatia.sdk;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SignalsCollector extends DataCollector {

    /**
     * Incremented by the observer on the main thread and reset on a gathering thread, hence
     * atomic.
     */
    private final AtomicInteger screenshotCount = new AtomicInteger(0);
    private final ContentObserver screenshotObserver;

    public SignalsCollector(Context context) {
        super(Cybertonica.Type.SIGNALS, context);

        // Observer callbacks are delivered on the main looper.
        this.screenshotObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                onMediaChanged(uri);
            }
        };
    }

    @Override
    public void onAppStateChanged(AppStateMonitor.AppState state) {
        super.onAppStateChanged(state);
        if (state == AppStateMonitor.AppState.FOREGROUND_VISIBLE) {
            // Passing true also reports changes to individual image URIs under the collection,
            // which is what onMediaChanged looks up.
            this.getContext().getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, screenshotObserver);
        }
        if (state == AppStateMonitor.AppState.BACKGROUND) {
            this.getContext().getContentResolver().unregisterContentObserver(screenshotObserver);
        }
    }

    @Override
    public JSONObject collectTracking() throws JSONException {
        JSONObject data = new JSONObject();
        // getAndSet(0) reads and clears in one step, so a screenshot counted during gathering
        // lands in this report or the next one, never both.
        data.put("screenshot", screenshotCount.getAndSet(0));
        AudioManager audioManager = (AudioManager) this.getContext().getSystemService(Context.AUDIO_SERVICE);
        int audioState = audioManager.getMode();
        // Call-screening and in-communication modes both set app_call, in-call sets phone_call,
        // and any other mode adds neither key.
        if (audioState == AudioManager.MODE_CALL_SCREENING) {
            data.put("app_call", 1);
        }
        if (audioState == AudioManager.MODE_IN_COMMUNICATION) {
            data.put("app_call", 1);
        }
        if (audioState == AudioManager.MODE_IN_CALL) {
            data.put("phone_call", 1);
        }
        try {

            // A new checker per gathering, so its cached ADB flag lasts only for this call.
            TamperChecker tamperChecker = new TamperChecker(this.getContext());
            JSONArray devTools = tamperChecker.collectDetections();
            data.put("devTools", devTools);
            // Reads the value that collectDetections has just cached.
            data.put("isAdbActive", tamperChecker.isAdbEnabled());
        } catch (Exception ex) {
            Logger.warn("Cannot check dev tools", ex);
        }
        return data;
    }

    private String getScreenshotDirName() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_SCREENSHOTS);
        // Only the last path segment is used, for example "Screenshots".
        return dir.getName();
    }

    private String getImagePath(Uri imgUri) {
        // The DATA column holds the file path that the screenshot match uses.
        String[] projection = {MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA};
        try (Cursor cursor = this.getContext().getContentResolver().query(imgUri, projection,
                null, null, null)) {
            // Any failure, including an empty cursor or a missing column, makes this return null.
            // The cursor is closed either way.
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
        } catch (Exception ex) {
            return null;
        }
    }

    private void onMediaChanged(Uri imgUri) {
        if (imgUri == null) {
            return;
        }
        try {
            String screenshotDirName = this.getScreenshotDirName();
            String imagePath = this.getImagePath(imgUri);
            if (imagePath == null) {
                return;
            }
            // Matches either the lowercase word in the path or the screenshots directory name;
            // since contains is case-sensitive, a path under .../Screenshots/ matches only through
            // the directory name.
            if (imagePath.contains("screenshot") || (screenshotDirName != null && imagePath.contains(screenshotDirName))) {
                screenshotCount.incrementAndGet();
                // Sends straight away through sendEvent, so the tracking throttle does not apply.
                ServiceLocator.getInstance().sendEvent(EventType.TRACKING);
            }
        } catch (Exception ex) {
        }
    }

}
