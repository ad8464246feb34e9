/*
 * Adapts a Media3 ExoPlayer to the VideoPlayer interface. The constructor builds the player and
 * registers a long-lived listener that forwards end of playback to the completion listener and
 * errors to the error listener. It maps the two network connection error codes to type 1 and every
 * other code to type 2. prepareAsync adds a second, one-shot listener that reports either
 * readiness or the first error, then removes itself. After release the player reference is null,
 * and the guarded methods then do nothing or return 0 or false.
 */
package alteto.support.video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;

/**
 * ExoPlayer Adapter
 * 
 * Implements VideoPlayer interface for ExoPlayer (Jetpack Media3).
 */
public class ExoPlayerAdapter implements VideoPlayer {
    /**
     * Set to null by release().
     */
    private ExoPlayer mExoPlayer;
    private Context mContext;
    private CompletionListener mCompletionListener;
    private ErrorListener mErrorListener;
    private Handler mHandler;
    /**
     * Mirrors the last value given to setLooping, so isLooping answers without asking the player,
     * even after release.
     */
    private boolean mIsLooping = false;

    public ExoPlayerAdapter(Context context) {
        // Keeping the application context avoids holding a shorter-lived Activity for the player's
        // lifetime.
        this.mContext = context.getApplicationContext();
        this.mHandler = new Handler(Looper.getMainLooper());
        
        // Create the associated ExoPlayer instance
        this.mExoPlayer = new ExoPlayer.Builder(mContext).build();

        // Set up player listener
        mExoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // Only STATE_ENDED triggers completion. With REPEAT_MODE_ONE set by setLooping the
                // player restarts instead of ending, so no completion is reported while looping.
                if (state == Player.STATE_ENDED) {
                    if (mCompletionListener != null) {
                        mCompletionListener.onCompletion();
                    }
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                String message = "ExoPlayer error: " + error.getMessage();
                // 2 = playback error, 1 = network I/O error
                int errorType = 2;
                
                // For example, a connection timeout gives type 1 with the message prefixed by
                // "ExoPlayer error: ", while a decoder failure stays type 2.
                int errorCode = error.errorCode;
                if (errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED ||
                    errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT) {
                    errorType = 1;
                }
                
                // This listener stays registered, so an error during preparation reaches both this
                // error listener and the PrepareListener.
                if (mErrorListener != null) {
                    mErrorListener.onError(message, errorType);
                }
            }
        });
    }

    @Override
    public void setDataSource(String url) {
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(url));
        mExoPlayer.setMediaItem(mediaItem);
    }

    @Override
    public void prepareAsync(PrepareListener listener) {
        // After release there is no player, so the listener is told through onError with type 2
        // instead of being left waiting.
        if (mExoPlayer == null) {
            if (listener != null) {
                listener.onError("ExoPlayer not initialized", 2);
            }
            return;
        }

        // Add one-time listener for prepared event
        mExoPlayer.addListener(new Player.Listener() {
            // Guards against a second report: once set, later state changes and errors are
            // ignored.
            private boolean mNotified = false;

            @Override
            public void onPlaybackStateChanged(int state) {
                if (mNotified) return;
                
                if (state == Player.STATE_READY) {
                    mNotified = true;
                    // Removing itself keeps the listener from firing on later READY states, such
                    // as after a seek or a resume.
                    mExoPlayer.removeListener(this);
                    if (listener != null) {
                        listener.onPrepared();
                    }
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                if (mNotified) return;
                
                mNotified = true;
                mExoPlayer.removeListener(this);
                
                // Same mapping as the constructor's listener: the two network codes give 1,
                // everything else gives 2.
                int errorType = 2;
                int errorCode = error.errorCode;
                if (errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED ||
                    errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT) {
                    errorType = 1;
                }
                
                if (listener != null) {
                    listener.onError("ExoPlayer prepare error: " + error.getMessage(), errorType);
                }
            }
        });

        // Called after the listener is attached, so the READY or error event cannot be missed.
        mExoPlayer.prepare();
    }

    @Override
    public void play() {
        if (mExoPlayer != null) {
            mExoPlayer.play();
        }
    }

    @Override
    public void pause() {
        if (mExoPlayer != null) {
            mExoPlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (mExoPlayer != null) {
            mExoPlayer.stop();
        }
    }

    @Override
    public boolean isPlaying() {
        return mExoPlayer != null && mExoPlayer.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        // The position in milliseconds, narrowed from long to int.
        return mExoPlayer != null ? (int) mExoPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        if (mExoPlayer == null) {
            return 0;
        }
        long duration = mExoPlayer.getDuration();
        // Any non-positive value, including the unknown-duration marker reported before the media
        // is ready, becomes 0.
        return duration > 0 ? (int) duration : 0;
    }

    @Override
    public int getVideoWidth() {
        if (mExoPlayer == null) return 0;
        VideoSize videoSize = mExoPlayer.getVideoSize();
        return videoSize != null ? videoSize.width : 0;
    }

    @Override
    public int getVideoHeight() {
        if (mExoPlayer == null) return 0;
        VideoSize videoSize = mExoPlayer.getVideoSize();
        return videoSize != null ? videoSize.height : 0;
    }

    @Override
    public void setLooping(boolean looping) {
        this.mIsLooping = looping;
        if (mExoPlayer != null) {
            // REPEAT_MODE_ONE replays the current item indefinitely.
            mExoPlayer.setRepeatMode(looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        }
    }

    public boolean isLooping() {
        return mIsLooping;
    }

    @Override
    public void setOnCompletionListener(CompletionListener listener) {
        this.mCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(ErrorListener listener) {
        this.mErrorListener = listener;
    }

    @Override
    public void setSurface(Surface surface) {
        if (mExoPlayer != null) {
            mExoPlayer.setVideoSurface(surface);
        }
    }

    @Override
    public void setTextureView(TextureView textureView) {
        if (mExoPlayer != null) {
            mExoPlayer.setVideoTextureView(textureView);
        }
    }

    @Override
    public void setVolume(float left, float right) {
        if (mExoPlayer != null) {
            // ExoPlayer uses single volume (0.0 to 1.0)
            // We use the average of left and right for simplicity
            float volume = (left + right) / 2.0f;
            // For example, left 1.0 and right 0.0 give 0.5, so any balance between the channels is
            // lost.
            mExoPlayer.setVolume(volume);
        }
    }

    @Override
    public void reset() {
        if (mExoPlayer != null) {
            // Stopping and then clearing the items leaves the player idle and empty, so
            // setDataSource and prepareAsync are needed before playing again.
            mExoPlayer.stop();
            mExoPlayer.clearMediaItems();
        }
    }

    @Override
    public void release() {
        if (mExoPlayer != null) {
            mExoPlayer.release();
            // Clearing the reference turns later guarded calls into no-ops and makes prepareAsync
            // report an error.
            mExoPlayer = null;
        }
    }
}
