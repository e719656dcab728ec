/*
 * Exercises VideoEditViewModel.save and prepareGpsInfo under Robolectric. newViewModel initialises
 * MediaStorage and builds a ComponentActivity whose lifecycle scope runs the view model's work. It
 * records each onProcessComplete call in completed as an array holding the error flag, cancelled
 * flag, toast code and path. save always asks for the 3 s to 7 s trim of the input.
 * awaitCompletions alternates sleeps with main-looper idling until the expected number of
 * completions has arrived, and the tests then read those arrays and the output file.
 */
package m.mifan.mp4.clip.ui;

import static standin.TestVideos.durationSeconds;
import static standin.TestVideos.writeMp4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.app.common.MediaStorage;
import com.solnevo.camera.gpsparser.GpsInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.CarTrackInit;

/** Video edit's export: the view model trims through FFmpeg (the stand-in's stream copy); overlays need CarTrack. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditViewModelTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each entry holds [0] the error flag, [1] the cancelled flag, [2] the toast code and [3] the
     * path. The list keeps growing across saves in one test, so the second save's result is at
     * index 1.
     */
    private final List<Object[]> completed = new ArrayList<>();

    private ComponentActivity activity;

    private VideoEditViewModel newViewModel() {
        // Runs on every new view model. The GPS test depends on it having run before it asks for
        // getGpsInfoDirectory.
        MediaStorage.INSTANCE.initialize((Application) RuntimeEnvironment.getApplication(), "DashcamPlayer");
        activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        return new VideoEditViewModel(LifecycleOwnerKt.getLifecycleScope(activity), new VideoEditViewModel.ProcessListener() {
            @Override public void onProcessStarted() { }
            @Override public void onProcessComplete(boolean error, boolean cancelled, int toastCode, String path) {
                completed.add(new Object[]{error, cancelled, toastCode, path});
            }
            @Override public void onProgressChanged(int progress) { }
            @Override public void onOptionsChanged(boolean plate, boolean distance, boolean gpsOn) { }
            @Override public void onStateChanged() { }
        });
    }

    private void export(List<GpsInfo> gps, File input, File output) throws Exception {
        save(newViewModel(), gps, input, output);
        awaitCompletions(1);
    }

    private void save(VideoEditViewModel viewModel, List<GpsInfo> gps, File input, File output) {
        // trim 3 s to 7 s of the clip
        viewModel.save(activity, gps, 3000L, 7000L, 4000L, input.getAbsolutePath(), output.getAbsolutePath(),
                true, true, false, false, 0, false, 0, null, null);
    }

    private void awaitCompletions(int count) throws Exception {
        // Waits at most 20 s. The assertEquals fails, showing the actual count, when fewer
        // completions arrived, and also when more than the expected count arrived.
        long deadline = System.currentTimeMillis() + 20000;
        while (completed.size() < count && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, completed.size());
    }

    @Test
    public void aCancelledSaveIsReportedAndTheNextSaveRuns() throws Exception {
        File input = writeMp4(tmp.newFile("trip.mp4"), 10);
        File output = new File(tmp.getRoot(), "trip_trim1.mp4");
        VideoEditViewModel viewModel = newViewModel();
        save(viewModel, new ArrayList<>(), input, output);
        // The cancel comes straight after save, before the main looper has run any of its work.
        viewModel.cancelProcessing();
        awaitCompletions(1);
        assertEquals(true, completed.get(0)[1]);
        // A cancelled save leaves no output file behind.
        assertFalse(output.exists());
        // the user saves again: the cancelled run no longer blocks it
        save(viewModel, new ArrayList<>(), input, output);
        // The second save produces the second completion and writes the full 4-second trim to the
        // same path.
        awaitCompletions(2);
        assertEquals(4.0, durationSeconds(output), 0.01);
    }

    @Test
    public void saveTrimsTheVideoToTheChosenSeconds() throws Exception {
        File input = writeMp4(tmp.newFile("trip.mp4"), 10);
        File output = new File(tmp.getRoot(), "trip_trim1.mp4");
        // no GPS points: nothing to overlay, so a plain trim writes the output
        export(new ArrayList<>(), input, output);
        assertEquals(false, completed.get(0)[0]);
        assertEquals(VideoEditViewModel.SUCCESS_CODE, completed.get(0)[2]);
        assertEquals(output.getAbsolutePath(), completed.get(0)[3]);
        // The input still measures 10 s, so the trim wrote a separate file.
        assertEquals(10.0, durationSeconds(input), 0.01);
        assertEquals(4.0, durationSeconds(output), 0.01);
    }

    @Test
    public void overlaysNeedCarTrackWhoseLicenceIsRefused() throws Exception {
        File input = writeMp4(tmp.newFile("trip.mp4"), 10);
        File output = new File(tmp.getRoot(), "trip_trim1.mp4");
        GpsInfo point = new GpsInfo("");
        point.setLatitude(22.5431);
        point.setLongitude(114.0579);
        List<GpsInfo> gps = new ArrayList<>();
        gps.add(point);
        // GPS points switch the overlays on; they are drawn by CarTrack, whose licence the app's start had refused
        assertFalse(CarTrackInit.isInitialized());
        export(gps, input, output);
        assertEquals(true, completed.get(0)[0]);
        assertEquals(false, completed.get(0)[1]);
        assertEquals(VideoEditViewModel.ERROR_CODE, completed.get(0)[2]);
        // The failed overlay run leaves no output and keeps the input file.
        assertFalse(output.exists());
        assertTrue(input.exists());
    }

    @Test
    public void gpsPointsComeFromTheVideosSidecarElseFromTheVideo() throws Exception {
        VideoEditViewModel viewModel = newViewModel();
        // Both names follow the same pattern, but only this video gets a sidecar file.
        File video = writeMp4(tmp.newFile("20240131_120000_F.mp4"), 3);
        File plain = writeMp4(tmp.newFile("20240131_130000_F.mp4"), 3);
        // the DCIM GPS folder holds a sidecar of the same name: its $GPRMC lines are the points
        java.nio.file.Files.write(new File(MediaStorage.INSTANCE.getGpsInfoDirectory(), video.getName()).toPath(),
                ("$GPRMC,120000,A,4807.038,N,01131.000,E,022.4,084.4,310124,,*6A\nnoise\n"
                        + "$GPRMC,120001,A,4807.138,N,01131.100,E,022.4,084.4,310124,,*6A\n").getBytes());
        List<List<GpsInfo>> loaded = new ArrayList<>();
        for (File f : new File[]{video, plain}) {
            viewModel.prepareGpsInfo(f.getAbsolutePath(), new cn.renvofen.gpsmap.core.GpsInfoParser.Callback() {
                @Override public long getDuration() { return 3000; }
                @Override public long getPosition() { return 0; }
                @Override public void onGpsLoaded(List<GpsInfo> list) { }
                @Override public void onSpeedChanged(int speed) { }
                @Override public void onModelsChanged(cn.renvofen.gpsmap.core.GpsInfoParser parser, List<GpsInfo> list) { loaded.add(list); }
                @Override public void onLocationUpdated(GpsInfo model, List<GpsInfo> passedInfos) { }
            });
            // Waits up to 500 × 10 ms for this file's onModelsChanged: one list after the first
            // file and two after the second, so the list order in loaded matches the file order.
            for (int i = 0; i < 500 && loaded.size() < (f == video ? 1 : 2); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Only the two $GPRMC lines became points; the noise line was skipped.
        assertEquals(2, loaded.get(0).size());
        // NMEA writes latitude as degrees and minutes: 4807.038 is 48 + 7.038 / 60 = 48.1173.
        assertEquals(48.1173, loaded.get(0).get(0).getLatitude(), 0.01);
        // no sidecar: the video itself is read, and this one carries no GPS track
        assertTrue(loaded.get(1).isEmpty());
    }
}
