/*
 * Adapts the platform MediaPlayer to VideoPlayer and keeps its own prepared flag. Queries and
 * playback calls made before preparation, after stop or after an error therefore return zeros or
 * do nothing instead of reaching the player. The order is setDataSource, prepareAsync, then play,
 * and a source error caught in setDataSource is held and reported by prepareAsync. The prepare
 * listener is one-shot: it is cleared on success, on failure, on reset and on release.
 */
package alteto.support.video;

import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

/**
 * MediaPlayer Adapter
 * 
 * Implements VideoPlayer interface for android.media.MediaPlayer, the fallback without Media3.
 */
public class MediaPlayerAdapter implements VideoPlayer {
    /**
     * Null after release, which the null checks below turn into no-ops, except prepareAsync, which
     * reports an error.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private PrepareListener mPrepareListener;
    private CompletionListener mCompletionListener;
    private ErrorListener mErrorListener;
    /**
     * Message of the last failed setDataSource, held until prepareAsync; a later successful
     * setDataSource or reset clears it.
     */
    private String mSourceError;
    private boolean mPrepared = false;

    public MediaPlayerAdapter() {
        mMediaPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            // The listener is cleared before it is called, so a listener that starts another
            // prepare keeps its new listener.
            PrepareListener listener = mPrepareListener;
            mPrepareListener = null;
            if (listener != null) {
                listener.onPrepared();
            }
        });
        mMediaPlayer.setOnCompletionListener(mp -> {
            if (!mp.isLooping() && mCompletionListener != null) {
                mCompletionListener.onCompletion();
            }
        });
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            mPrepared = false;
            // Classed by the extra code: IO and timed-out errors are network failures (type 1),
            // anything else type 2.
            boolean network = extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT;
            fail("MediaPlayer error: " + what + "/" + extra, network ? 1 : 2);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
    }

    /** A pending prepare hears the error first, then the error listener, as in ExoPlayerAdapter. */
    private void fail(String message, int errorType) {
        PrepareListener listener = mPrepareListener;
        mPrepareListener = null;
        if (listener != null) {
            listener.onError(message, errorType);
        }
        if (mErrorListener != null) {
            mErrorListener.onError(message, errorType);
        }
    }

    @Override
    public void setDataSource(String url) {
        if (mMediaPlayer == null) return;
        try {
            // A player that is not idle throws IllegalStateException here, which lands in the
            // catch below like a bad URL.
            mMediaPlayer.setDataSource(url);
            mSourceError = null;
        } catch (Exception e) {
            // Reported by prepareAsync, where ExoPlayer reports a bad source too.
            mSourceError = "MediaPlayer data source error: " + e.getMessage();
        }
    }

    @Override
    public void prepareAsync(PrepareListener listener) {
        if (mMediaPlayer == null) {
            if (listener != null) {
                listener.onError("MediaPlayer not initialized", 2);
            }
            return;
        }
        // Replaces any earlier pending listener, which then never hears an outcome.
        mPrepareListener = listener;
        if (mSourceError != null) {
            // Reported before prepareAsync returns, to the given listener and then to the error
            // listener.
            fail(mSourceError, 2);
        } else {
            mMediaPlayer.prepareAsync();
        }
    }

    @Override
    public void play() {
        // Starting before preparation is an invalid state for MediaPlayer, so it is skipped.
        if (mPrepared) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void stop() {
        // MediaPlayer needs prepareAsync again after stop.
        if (mPrepared) {
            mPrepared = false;
            mMediaPlayer.stop();
        }
    }

    @Override
    public boolean isPlaying() {
        return mPrepared && mMediaPlayer.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        // MediaPlayer reports an unknown duration as -1.
        return mPrepared ? Math.max(0, mMediaPlayer.getDuration()) : 0;
    }

    @Override
    public int getVideoWidth() {
        return mPrepared ? mMediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mPrepared ? mMediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public void setLooping(boolean looping) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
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
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void setTextureView(TextureView textureView) {
        // The view has its surface once it is attached and laid out; before that, use setSurface later.
        if (textureView.getSurfaceTexture() != null) {
            setSurface(new Surface(textureView.getSurfaceTexture()));
        }
    }

    @Override
    public void setVolume(float left, float right) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(left, right);
        }
    }

    @Override
    public void reset() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mPrepared = false;
            mSourceError = null;
            mPrepareListener = null;
        }
    }

    @Override
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPrepared = false;
            mPrepareListener = null;
        }
    }
}
