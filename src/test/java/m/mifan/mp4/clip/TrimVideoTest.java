package m.mifan.mp4.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mobile.ffmpeg.util.FFmpegAsyncUtils;
import com.mobile.ffmpeg.util.FFmpegExecuteCallback;
import com.mobile.ffmpeg.util.FFmpegUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mp4parser.Container;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.TextTrackImpl;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Trimming as VideoTrimActivity does it: FFmpegUtils.cutVideo run by FFmpegAsyncUtils writes a shorter file. */
@RunWith(RobolectricTestRunner.class)
public class TrimVideoTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static File writeMp4(File file, int seconds) throws Exception {
        TextTrackImpl track = new TextTrackImpl();
        for (int i = 0; i < seconds; i++) {
            track.getSubs().add(new TextTrackImpl.Line(i * 1000L, (i + 1) * 1000L, "second " + i));
        }
        Movie movie = new Movie();
        movie.addTrack(track);
        Container container = new DefaultMp4Builder().build(movie);
        try (FileOutputStream out = new FileOutputStream(file)) {
            container.writeContainer(out.getChannel());
        }
        return file;
    }

    private static double durationSeconds(File file) throws Exception {
        Movie movie = MovieCreator.build(file.getAbsolutePath());
        double max = 0;
        for (Track t : movie.getTracks()) {
            max = Math.max(max, (double) t.getDuration() / t.getTrackMetaData().getTimescale());
        }
        return max;
    }

    @Test
    public void cutVideoWritesTheChosenSecondsOnly() throws Exception {
        File input = writeMp4(tmp.newFile("in.mp4"), 10);
        File output = new File(tmp.getRoot(), "in_trim1.mp4");
        final String[] result = new String[1];
        final int[] progress = new int[1];
        FFmpegAsyncUtils task = new FFmpegAsyncUtils().setCallback(new FFmpegExecuteCallback() {
            @Override public void onFFmpegStart() { }
            @Override public void onFFmpegProgress(Integer p) { progress[0] = p; }
            @Override public void onFFmpegSucceed(String out) { result[0] = "ok"; }
            @Override public void onFFmpegFailed(String out) { result[0] = "failed: " + out; }
            @Override public void onFFmpegCancel() { result[0] = "cancel"; }
        });
        // start 3 s, end 7 s, as VideoTrimActivity.trimVideo(path, 3, 7) passes it on
        task.execute(new String[][]{FFmpegUtils.cutVideo(input.getAbsolutePath(), 3, 7 - 3, true, output.getAbsolutePath())});
        long deadline = System.currentTimeMillis() + 20000;
        while (result[0] == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("ok", result[0]);
        assertTrue(output.length() > 0);
        assertEquals(10.0, durationSeconds(input), 0.01);
        assertEquals(4.0, durationSeconds(output), 0.01);
        assertEquals(4000, progress[0]);
    }
}
