/*
 * Robolectric tests for the trim screen on a generated 10-second MP4. openWithRange starts the
 * activity with the file's path as the "path" extra, waits for the duration label to fill, then
 * sets the range to 0.3 and 0.7 of the video. Each test then clicks done and waits for the
 * activity to finish. Success is judged by the result code, the first broadcast's action and the
 * length of trip_trim1.mp4 beside the input. Failure is judged by RESULT_CANCELED and an empty
 * broadcast list.
 */
package m.mifan.mp4.clip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import standin.TestVideos;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import m.mifan.mp4.clip.R;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The trim screen plays a video on the phone and cuts the chosen range into a new file next to it. */
@RunWith(RobolectricTestRunner.class)
public class VideoTrimActivityTest {
    /**
     * A fresh folder per test. The output is looked up in its root, so the trimmed file must land
     * beside the input.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each round sleeps 20 ms of real time, so work on other threads can progress, and advances
     * the paused main looper by 20 ms, so its posted callbacks run. It returns quietly at the
     * deadline even if the condition never held, leaving the caller's assertion to fail.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Opens the trim screen on a 10 s video with the range handles moved to 30% and 70%. */
    private static VideoTrimActivity openWithRange(File input) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoTrimActivity.class).putExtra("path", input.getAbsolutePath());
        VideoTrimActivity activity = Robolectric.buildActivity(VideoTrimActivity.class, intent).setup().get();
        TextView duration = activity.findViewById(R.id.viewTextDuration);
        // The label stays empty until the video has been read, so checking "00:10" any earlier
        // would race the load.
        idleUntil(() -> duration.getText().length() > 0);
        assertEquals("00:10", duration.getText().toString());
        // 0.3 and 0.7 of 10 s keep 3 s to 7 s, which is 4 s, hence "00:04" in the first test.
        activity.onStartSeek(0.3f);
        activity.onEndSeek(0.7f);
        return activity;
    }

    @Test
    public void trimmingWritesTheChosenSecondsToANewFile() throws Exception {
        File input = TestVideos.writeMp4(tmp.newFile("trip.mp4"), 10);
        VideoTrimActivity activity = openWithRange(input);
        assertEquals("00:04", ((TextView) activity.findViewById(R.id.viewTextDuration)).getText().toString());
        activity.findViewById(R.id.viewActionDone).performClick();
        idleUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(VideoTrimActivity.RESULT_TRIM_SUCCESS, shadowOf(activity).getResultCode());
        assertEquals(VideoTrimActivity.ACTION_TRIM_SUCCESS, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        // The expected name is the input's base name plus "_trim1", in the input's folder.
        File output = new File(tmp.getRoot(), "trip_trim1.mp4");
        // The first track's duration divided by 1000 must be 4.0 within 0.01, so the cut kept
        // about 4000 units.
        assertEquals(4.0, (double) MovieCreator.build(output.getAbsolutePath()).getTracks().get(0).getDuration() / 1000, 0.01);
    }

    @Test
    public void aFailedTrimIsNotReportedAsDone() throws Exception {
        File input = TestVideos.writeMp4(tmp.newFile("trip.mp4"), 10);
        VideoTrimActivity activity = openWithRange(input);
        // the video is gone when the cut runs, so FFmpeg fails
        assertTrue(input.delete());
        activity.findViewById(R.id.viewActionDone).performClick();
        idleUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The screen still finishes after the failure, but with a cancelled result and no
        // broadcast sent.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }
}
