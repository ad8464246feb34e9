/*
 * Sets out the playback contract for implementers: set a source, prepare asynchronously with a
 * one-shot PrepareListener, then control playback. Completion and later errors each have their own
 * listener. Errors carry a message and the numeric type described above. Output goes to a Surface
 * given directly or taken from a TextureView, and release ends the player's use.
 */
package alteto.support.video;

import android.view.Surface;
import android.view.TextureView;

/**
 * Video Player
 *
 * Common interface of ExoPlayerAdapter and MediaPlayerAdapter. Error types: 1 for a network
 * failure, 2 for everything else.
 */
public interface VideoPlayer {
    interface PrepareListener {
        void onPrepared();

        void onError(String message, int errorType);
    }

    interface CompletionListener {
        void onCompletion();
    }

    interface ErrorListener {
        void onError(String message, int errorType);
    }

    void setDataSource(String url);

    void prepareAsync(PrepareListener listener);

    void play();

    void pause();

    void stop();

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    int getVideoWidth();

    int getVideoHeight();

    void setLooping(boolean looping);

    void setOnCompletionListener(CompletionListener listener);

    void setOnErrorListener(ErrorListener listener);

    void setSurface(Surface surface);

    void setTextureView(TextureView textureView);

    void setVolume(float left, float right);

    void reset();

    void release();
}
