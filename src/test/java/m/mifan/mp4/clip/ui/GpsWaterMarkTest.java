/*
 * Runs GpsWaterMark from start to finish under Robolectric's native graphics mode, which makes
 * Bitmap decoding and pixel reads produce real pixels. A GPS track goes to the constructor, and
 * start is driven to completion through runBlocking. The listener copies onComplete's flags into
 * arrays that the test reads afterwards. Written frames are found through getFramePathPattern,
 * decoded from PNG, and checked for non-transparent pixels and for differences between seconds.
 */
package m.mifan.mp4.clip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solnevo.camera.gpsparser.GpsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The GPS watermark: one overlay frame a second, drawn from the video's GPS points. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GpsWaterMarkTest {

    /**
     * Builds one GpsInfo from an empty-string constructor argument plus the four fields; the speed
     * is passed through as given.
     */
    private static GpsInfo point(double lat, double lon, float knots, float angle) {
        GpsInfo info = new GpsInfo("");
        info.setLatitude(lat);
        info.setLongitude(lon);
        info.setSpeed(knots);
        info.setAngle(angle);
        return info;
    }

    /**
     * Reads the whole file and decodes it. The file name is the assertion message, so a failure
     * names the frame that did not decode. The pixels are then copied row by row, using the bitmap
     * width as the stride.
     */
    private static int[] pixels(File file) throws java.io.IOException {
        byte[] png = java.nio.file.Files.readAllBytes(file.toPath());
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertNotNull(file.getName(), bitmap);
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return px;
    }

    private static boolean drawn(int[] px) {
        // The unsigned shift leaves only the alpha byte, from 0 to 255; for example 0x80FF0000 >>>
        // 24 is 0x80. Any non-zero alpha counts as drawn, and a frame that is fully transparent,
        // or empty, returns false.
        for (int p : px) if ((p >>> 24) != 0) return true;
        return false;
    }

    @Test
    public void framesAreDrawnFromTheGpsPoints() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The three points differ in position, speed (10, 30, 50) and angle (0, 90, 180), so each
        // second's overlay has something different to draw.
        List<GpsInfo> track = new ArrayList<>(Arrays.asList(
                point(22.5431, 114.0579, 10f, 0f),
                point(22.5441, 114.0589, 30f, 90f),
                point(22.5451, 114.0599, 50f, 180f)));
        // a 3-second clip of a 3-second video with three GPS points
        GpsWaterMark watermark = new GpsWaterMark(context, true, true, true, 1280, 720, 0L, 3000L, 3000L, track);
        // Both flags start true, so if onComplete never runs, the failed check below fails instead
        // of passing by default.
        final boolean[] result = {true, true};
        watermark.setProgressListener(new GpsWaterMark.ProgressListener() {
            @Override public void onProgress(int percent) { }
            @Override public void onComplete(boolean failed, boolean stopped) { result[0] = failed; result[1] = stopped; }
        });
        // runBlocking does not return until start has finished, so the listener has already
        // reported by the next line.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> watermark.start(continuation));

        assertFalse("failed", result[0]);
        // One frame per second of the 3000 ms clip.
        assertEquals(3, watermark.getWrittenFrames());
        String pattern = watermark.getFramePathPattern();
        int[][] frames = new int[3][];
        for (int i = 0; i < 3; i++) {
            // Locale.US keeps the formatted index in ASCII digits whatever the default locale is.
            File frame = new File(String.format(java.util.Locale.US, pattern, i));
            assertTrue(frame.getPath(), frame.length() > 0);
            frames[i] = pixels(frame);
            assertTrue("frame " + i + " has an overlay", drawn(frames[i]));
        }
        // each second shows its own point (position, speed, heading)
        assertFalse(Arrays.equals(frames[0], frames[1]));
        assertFalse(Arrays.equals(frames[1], frames[2]));
    }

    @Test
    public void noGpsPointsNoWatermark() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GpsWaterMark watermark = new GpsWaterMark(context, true, true, true, 1280, 720, 0L, 3000L, 3000L, new ArrayList<>());
        // failed starts false, so the assertion below holds only if onComplete reported a failure.
        final boolean[] failed = {false};
        watermark.setProgressListener(new GpsWaterMark.ProgressListener() {
            @Override public void onProgress(int percent) { }
            @Override public void onComplete(boolean f, boolean stopped) { failed[0] = f; }
        });
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> watermark.start(continuation));
        assertTrue(failed[0]);
        // Besides reporting failure, no frame file was produced.
        assertEquals(0, watermark.getWrittenFrames());
    }
}
