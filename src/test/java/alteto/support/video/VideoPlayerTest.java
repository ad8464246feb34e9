/*
 * Tests the ExoPlayer-based and MediaPlayer-based adapters through the shared VideoPlayer
 * interface. Each adapter is checked for preparation, playback to completion, error types for bad
 * sources, and behaviour after release. prepare wires one Events object as both completion and
 * prepare listener. ExoPlayer tests poll with VideoExample.runUntil, and MediaPlayer tests advance
 * the main looper's clock instead.
 */
package alteto.support.video;

import static examples.VideoExample.runUntil;
import static examples.VideoExample.writeWav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * Counts prepares and completions and keeps only the last error type; 0 means no error yet,
     * and the tests treat any positive type as an error.
     */
    static class Events implements VideoPlayer.PrepareListener, VideoPlayer.CompletionListener {
        int prepared, completed, errorType;
        public void onPrepared() { prepared++; }
        public void onError(String message, int type) { errorType = type; }
        public void onCompletion() { completed++; }
    }

    private static Events prepare(VideoPlayer player, String source) {
        Events events = new Events();
        player.setOnCompletionListener(events);
        player.setDataSource(source);
        player.prepareAsync(events);
        return events;
    }

    @Test
    public void factoryGivesExoPlayerThatPreparesOnceAndPlaysToTheEnd() throws Exception {
        VideoPlayer player = VideoPlayerFactory.create(RuntimeEnvironment.getApplication());
        // The factory returns the ExoPlayer adapter in this environment.
        assertTrue(player instanceof ExoPlayerAdapter);
        Events events = prepare(player, writeWav());
        runUntil(() -> events.prepared > 0);
        assertEquals(200, player.getDuration());
        player.play();
        runUntil(() -> events.completed > 0);
        assertEquals(1, events.completed);
        // prepared stays at 1 after playback, so playing does not trigger a second preparation.
        assertEquals(1, events.prepared);
    }

    @Test
    public void exoPlayerReportsMissingFileAsType2() throws Exception {
        Events events = prepare(new ExoPlayerAdapter(RuntimeEnvironment.getApplication()), "/no/clip.wav");
        runUntil(() -> events.errorType > 0);
        // A missing file is reported as error type 2.
        assertEquals(2, events.errorType);
    }

    @Test
    public void mediaPlayerPreparesCompletesAndAfterResetReportsBadSource() {
        // Registers clip.mp4 with the shadow media player with a duration of 300 and a preparation
        // delay of 10 ms, so idling 20 ms completes preparation.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("clip.mp4"), new ShadowMediaPlayer.MediaInfo(300, 10));
        MediaPlayerAdapter player = new MediaPlayerAdapter();
        Events events = prepare(player, "clip.mp4");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(300, player.getDuration());
        player.play();
        // Advancing 400 ms passes the 300 ms clip end, so completion fires once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, events.completed);
        player.reset();
        // After reset the same adapter can be prepared again; an unregistered source gives error
        // type 2.
        assertEquals(2, prepare(player, "missing.mp4").errorType);
    }

    @Test
    public void releasedPlayersReturnZeroAndDoNothing() {
        for (VideoPlayer player : new VideoPlayer[] {
                new ExoPlayerAdapter(RuntimeEnvironment.getApplication()), new MediaPlayerAdapter()}) {
            // Runs release, play, reset and a second release in a row; none of these calls may
            // throw.
            player.release();
            player.play();
            player.reset();
            player.release();
            assertFalse(player.isPlaying());
            // Duration, current position and video width are summed, and the sum must be 0.
            assertEquals(0, player.getDuration() + player.getCurrentPosition() + player.getVideoWidth());
            Events events = new Events();
            player.prepareAsync(events);
            // The error is checked right after prepareAsync without running the looper, so a
            // released player reports type 2 synchronously.
            assertEquals(2, events.errorType);
        }
    }
}
