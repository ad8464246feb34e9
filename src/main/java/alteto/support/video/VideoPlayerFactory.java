package alteto.support.video;

import android.content.Context;
import android.util.Log;

/**
 * Video Player Factory
 * 
 * Determines automatically if ExoPlayer/Media3 is available at runtime
 * via reflection. If Media3 is present, ExoPlayer is used; otherwise,
 * MediaPlayer is used as fallback.
 */
public class VideoPlayerFactory {
    private static final String TAG = "AltetoVideoPlayer";
    /**
     * null means not yet probed. There is no synchronization, so concurrent first calls may both
     * probe, but they store the same result.
     */
    private static Boolean sExoPlayerAvailable = null;

    /**
     * Creates an appropriate video player instance.
     * Automatically detects if ExoPlayer is available and uses it,
     * otherwise falls back to MediaPlayer.
     * 
     * @param context Application or Activity context
     * @return VideoPlayer instance
     */
    public static VideoPlayer create(Context context) {
        if (isExoPlayerAvailable()) {
            Log.d(TAG, "Creating ExoPlayer instance");
            return createExoPlayer(context);
        } else {
            Log.d(TAG, "Creating MediaPlayer instance");
            return new MediaPlayerAdapter();
        }
    }

    /**
     * Creates ExoPlayer adapter via reflection.
     */
    private static VideoPlayer createExoPlayer(Context context) {
        try {
            // Loading by name keeps this factory free of a direct link to ExoPlayerAdapter and its
            // Media3 types.
            Class<?> exoPlayerClass = Class.forName("alteto.support.video.ExoPlayerAdapter");
            java.lang.reflect.Constructor<?> constructor = 
                exoPlayerClass.getConstructor(Context.class);
            return (VideoPlayer) constructor.newInstance(context);
        } catch (Exception e) {
            return new MediaPlayerAdapter();
        }
    }

    /**
     * Checks if ExoPlayer is available in the project.
     * Result is cached in sExoPlayerAvailable.
     * 
     * @return true if ExoPlayer/Media3 is available
     */
    public static boolean isExoPlayerAvailable() {
        if (sExoPlayerAvailable == null) {
            try {
                // Try to load ExoPlayer class
                Class.forName("androidx.media3.exoplayer.ExoPlayer");
                sExoPlayerAvailable = Boolean.TRUE;
                Log.i(TAG, "ExoPlayer detected - will use ExoPlayer for video playback");
            } catch (ClassNotFoundException e) {
                sExoPlayerAvailable = Boolean.FALSE;
                Log.i(TAG, "ExoPlayer not available - will use MediaPlayer for video playback");
            }
        }
        return sExoPlayerAvailable;
    }
}
