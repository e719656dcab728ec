/*
 * Writes a video file whose tail carries a GPS block, parses it with GPSParser, and checks the
 * points, their round trip through the pipe-separated sidecar text, and that a file without the
 * block gives an empty list. Another test shows that a sidecar record lacking speed and angle
 * still gives a point. The last test feeds the parsed track to GpsInfoParser at a fixed half-way
 * play position. It checks that the passed points and the current speed reach its callback and the
 * dashboard view.
 */
package cn.renvofen.gpsmap.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renvofen.dashcamplayer.widget.DashboardSpeedView;
import com.solnevo.camera.gpsparser.BuildConfigProvider;
import com.solnevo.camera.gpsparser.GPSParser;
import com.solnevo.camera.gpsparser.GpsInfo;
import com.solnevo.camera.gpsparser.GpsmapLibrary;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/** The GPS track of a video (the block a camera appends to the file, or the app's sidecar) and its replay against the play position. */
@RunWith(RobolectricTestRunner.class)
public class GpsTrackTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void flavour() {
        // Before every test the library is set up with a provider that answers true to isGoogle
        // and false to isTecent.
        GpsmapLibrary.INSTANCE.initialize(new BuildConfigProvider() {
            @Override public boolean isGoogle() { return true; }
            @Override public boolean isTecent() { return false; }
        });
    }

    /** A video file with n GPS records: second i, latitude 48deg 8.5+i/100 min N, longitude 11deg 34.25 min E (outside China, so no map datum shift), speed 10+i knots. */
    private File videoWithGps(int n) throws IOException {
        // Block layout, in order: four zero bytes, the ASCII tag SKIP, the block's name, a zero
        // byte and the record count as a big-endian int. Each record then has a big-endian index
        // and a 128-byte text slot.
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        block.write(new byte[4]);
        block.write("SKIP".getBytes(StandardCharsets.US_ASCII));
        block.write("RNV-GPS-BLOCK-1".getBytes(StandardCharsets.US_ASCII));
        block.write(0);
        block.write(ByteBuffer.allocate(4).putInt(n).array());
        for (int i = 0; i < n; i++) {
            block.write(ByteBuffer.allocate(4).putInt(i).array());
            byte[] text = new byte[128];
            byte[] record = String.format(Locale.ROOT, "2024,05,17,10,20,%02d,A,N,E,48%06.4f,01134.2500,%d.0,90.0,12.0,knot,0.1",
                    i, 8.5 + i / 100.0, 10 + i).getBytes(StandardCharsets.US_ASCII);
            // The record text goes to the start of its slot and the rest stays zero; a record
            // longer than 128 bytes would make arraycopy throw.
            System.arraycopy(record, 0, text, 0, record.length);
            block.write(text);
        }
        File file = folder.newFile("2024_0517_102000_F.MP4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[4096]); // the video itself
            byte[] bytes = block.toByteArray();
            out.write(bytes);
            // The file ends with this marker and a length that covers the block plus these eight
            // trailing bytes. For ten records the block is 28 + 10 × 132 = 1348 bytes, so 1356 is
            // written.
            out.write("&&&&".getBytes(StandardCharsets.US_ASCII));
            out.write(ByteBuffer.allocate(4).putInt(bytes.length + 8).array());
        }
        return file;
    }

    @Test
    public void theCamerasGpsBlockAndTheSidecarGiveTheSameTrack() throws IOException {
        List<GpsInfo> track = GPSParser.INSTANCE.parse(videoWithGps(10).getAbsolutePath());
        assertEquals(10, track.size());
        assertEquals(48 + 8.5 / 60, track.get(0).getLatitude(), 1e-6);
        // Coordinates come back in decimal degrees: 011 degrees 34.25 minutes gives 11 + 34.25/60,
        // about 11.5708.
        assertEquals(11 + 34.25 / 60, track.get(0).getLongitude(), 1e-6);
        // The last point, i = 9, has speed 10 + 9 = 19 and still reports knots as its raw unit.
        assertEquals(19f, track.get(9).getSpeed(), 0f);
        assertEquals(RawSpeedUnit.KNOT, track.get(9).getRawSpeedUnit());

        StringBuilder sidecar = new StringBuilder();
        // Joins the points with '|' between them and none before the first, which rebuilds the
        // sidecar text that parse2 reads.
        for (GpsInfo info : track) sidecar.append(sidecar.length() == 0 ? "" : "|").append(info.toFormatString());
        List<GpsInfo> fromSidecar = GPSParser.INSTANCE.parse2(sidecar.toString());
        assertEquals(10, fromSidecar.size());
        assertEquals(track.get(4).getLatitude(), fromSidecar.get(4).getLatitude(), 1e-9);
        assertEquals(track.get(4).getSpeed(), fromSidecar.get(4).getSpeed(), 0f);

        File plain = folder.newFile("plain.mp4");
        assertTrue(GPSParser.INSTANCE.parse(plain.getAbsolutePath()).isEmpty());
    }

    @Test
    public void aSidecarRecordWithoutSpeedAndAngleStillGivesItsPoint() {
        // Twelve comma-separated fields with no speed or angle: the point is kept and its speed is
        // 0.
        List<GpsInfo> track = GPSParser.INSTANCE.parse2("1,10,20,00,2024,05,17,A,N,E,4808.5000,01134.2500");
        assertEquals(1, track.size());
        assertEquals(0f, track.get(0).getSpeed(), 0f);
    }

    @Test
    public void replayFollowsThePlayPositionAndDrivesTheDashboard() throws Exception {
        List<GpsInfo> track = GPSParser.INSTANCE.parse(videoWithGps(10).getAbsolutePath());
        DashboardSpeedView dashboard = new DashboardSpeedView(Robolectric.buildActivity(Activity.class).setup().get());
        CountDownLatch located = new CountDownLatch(1);
        CountDownLatch speed = new CountDownLatch(1);
        List<Integer> speeds = new ArrayList<>();
        List<Integer> passed = new ArrayList<>();
        // The unconfined dispatcher starts the parser's coroutine on this thread; the latches
        // still wait up to five seconds in case callbacks come later.
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined());
        GpsInfoParser parser = new GpsInfoParser(scope, new GpsInfoParser.Callback() {
            @Override public long getDuration() { return 10_000L; }
            // 5000 of 10000 ms is half the duration, which for ten points is index 5.
            @Override public long getPosition() { return 5_000L; } // half way: point 5
            @Override public void onGpsLoaded(List<GpsInfo> list) { }
            @Override public void onSpeedChanged(int kmh) { speeds.add(kmh); dashboard.setSpeed(kmh); speed.countDown(); }
            @Override public void onModelsChanged(GpsInfoParser p, List<GpsInfo> list) { }
            @Override public void onLocationUpdated(GpsInfo model, List<GpsInfo> passedInfos) {
                // Only calls with a non-empty passed list are recorded.
                if (!passedInfos.isEmpty()) { passed.add(passedInfos.size()); located.countDown(); }
            }
        });
        parser.loadModels(track, true);
        assertTrue(located.await(5, TimeUnit.SECONDS));
        assertTrue(speed.await(5, TimeUnit.SECONDS));
        parser.stop();
        // The first five points have been driven; the sixth (15 knots) is the current speed.
        assertEquals(5, (int) passed.get(0));
        // Point 5 has 15 knots, and 15 × 1.852 = 27.78 km/h, which the callback receives truncated
        // to 27.
        assertEquals((int) (15 * 1.852), (int) speeds.get(0));
        // The dashboard shows the int speed as a float string, here 27.0.
        assertEquals(String.valueOf((float) (int) (15 * 1.852)), dashboard.binding.speedText.getText().toString());
    }
}
