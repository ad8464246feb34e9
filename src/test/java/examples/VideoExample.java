/*
 * Gets a player from the factory, writes a short silent WAV to a temp file, prepares it
 * asynchronously and starts playback from onPrepared. It then pumps the main looper until
 * completion or an error sets a shared flag. The one-element array lets both the lambda and the
 * anonymous listener write that flag. release runs once runUntil returns, whether the clip ended
 * or 10 s passed.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alteto.support.video.VideoPlayer;
import alteto.support.video.VideoPlayerFactory;

/** The app playing a video: a player from VideoPlayerFactory plays a short WAV to its end. */
@RunWith(RobolectricTestRunner.class)
public class VideoExample {
    /** Writes 200 ms of 8 kHz 16-bit mono silence. */
    public static String writeWav() throws Exception {
        File file = File.createTempFile("clip", ".wav");
        // 3244 bytes are a 44-byte header plus 3200 data bytes, and the RIFF size 3236 is that
        // total minus the 8 bytes of the tag and the size field. allocate zeroes the buffer, so
        // the data part stays silent. At 16000 bytes per second, 3200 bytes last 200 ms.
        ByteBuffer wav = ByteBuffer.allocate(3244).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes()).putInt(3236)
                .put("WAVEfmt ".getBytes()).putInt(16).putInt(0x10001).putInt(8000).putInt(16000).putInt(0x100002)
                .put("data".getBytes()).putInt(3200);
        Files.write(file.toPath(), wav.array());
        return file.getPath();
    }

    /** Runs the main looper until done, for at most 10 s. */
    public static void runUntil(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            // idleFor moves Robolectric's clock on and runs due tasks; the real sleep gives other
            // threads time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    @Test
    public void play() throws Exception {
        VideoPlayer player = VideoPlayerFactory.create(RuntimeEnvironment.getApplication());
        System.out.println("adapter: " + player.getClass().getSimpleName());
        boolean[] ended = {false};
        // printf returns its stream, never null, so this just sets the flag after printing.
        player.setOnCompletionListener(() -> ended[0] = System.out.printf("onCompletion%n") != null);
        player.setDataSource(writeWav());
        player.prepareAsync(new VideoPlayer.PrepareListener() {
            public void onPrepared() {
                System.out.println("onPrepared, duration " + player.getDuration() + " ms");
                player.play();
            }

            public void onError(String message, int errorType) {
                ended[0] = System.out.printf("onError %d: %s%n", errorType, message) != null;
            }
        });
        // If neither callback fires, runUntil gives up after 10 s without failing the test.
        runUntil(() -> ended[0]);
        player.release();
    }
}
