/*
 * Drives a CameraPlaybackTimeRulerView under Robolectric. setUp attaches the view to a plain
 * activity and registers a listener that logs every callback as a short string in calls. It then
 * loads two days holding three recordings and idles the main looper. Each test reads the
 * playback_time label, the dates list and that log. Callbacks posted with a delay only run when
 * the main looper is advanced, so idle and idleFor decide which log entries exist when an
 * assertion runs.
 */
package com.renvofen.playbacktimeruler.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvofen.playbacktimeruler.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.Recording;
import unnamed.RecordingDay;

/** The timeline: recordings by day on the ruler, a picked time handed on once the ruler settles. */
@RunWith(RobolectricTestRunner.class)
public class TimeRulerTest {
    /**
     * One hour in milliseconds: 60 × 60 × 1000.
     */
    private static final long HOUR = 3600_000L;
    private static final long DAY1 = 1_700_000_000_000L;
    /**
     * Exactly 24 hours after DAY1, so parked lands on a different day from morning and urgent.
     */
    private static final long DAY2 = DAY1 + 24 * HOUR;

    private CameraPlaybackTimeRulerView view;
    /**
     * An ordered log of listener calls. The tests compare positions with indexOf, so entries must
     * stay in arrival order. Tests clear it before acting, which drops the entries logged during
     * setUp.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * morning starts at DAY1 and lasts 60 s, urgent starts one hour later and lasts 60 s, and
     * parked starts at DAY2 and lasts 120 s; the gaps between them are what the nearest-recording
     * case relies on.
     */
    private final Recording morning = new Recording("a", DAY1, DAY1 + 60_000L, RecordingType.NORMAL);
    private final Recording urgent = new Recording("b", DAY1 + HOUR, DAY1 + HOUR + 60_000L, RecordingType.URGENT);
    private final Recording parked = new Recording("c", DAY2, DAY2 + 120_000L, RecordingType.PARKING);

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(com.renvofen.dashcamplayer.R.style.AppTheme);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        view = new CameraPlaybackTimeRulerView(activity);
        // Gives the view a fixed size of 1080 × 600 pixels inside the root.
        root.addView(view, new FrameLayout.LayoutParams(1080, 600));
        view.setListener(new CameraPlaybackTimeRulerView.TimeRulerListener() {
            @Override public void onTimeChanged(Recording recording, long timeMs) { calls.add("time " + recording.getId()); }
            // Unlike the other callbacks, the time in milliseconds is logged too, so a test can
            // check the exact value delivered.
            @Override public void onAutoTimeChanged(Recording recording, long timeMs) { calls.add("auto " + recording.getId() + " " + timeMs); }
            @Override public void onRecordingChanged(Recording recording) { calls.add("recording " + recording.getId()); }
            @Override public void onSeekCompleted() { calls.add("completed"); }
        });
        // Days are passed newest first, and the older day lists urgent before morning. The first
        // test expects the view to open at parked, the latest recording, whatever the list order.
        view.setRecordingDays(Arrays.asList(
                new RecordingDay("2023-11-15", Arrays.asList(parked)),
                new RecordingDay("2023-11-14", Arrays.asList(urgent, morning))));
        // Runs the work the view posted to the main thread, so the opening callbacks are already
        // in calls when a test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shown() {
        return ((TextView) view.findViewById(R.id.playback_time)).getText().toString();
    }

    /**
     * Formats a time for comparison with the label using the JVM's default locale and time zone.
     */
    private static String hms(long ms) {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(ms));
    }

    @Test
    public void opensAtTheLatestRecordingWithItsDayListed() {
        RecyclerView dates = view.findViewById(R.id.playback_dates);
        // One entry per RecordingDay passed in setUp.
        assertEquals(2, dates.getAdapter().getItemCount());
        assertEquals(hms(parked.getStartTimeMs()), shown());
        assertEquals(View.VISIBLE, view.findViewById(R.id.playback_time).getVisibility());
        // The first (automatic) position names its recording but asks for no seek.
        assertEquals(Arrays.asList("time c", "recording c"), calls);
    }

    @Test
    public void aPickedTimeIsHandedOnOnceTheRulerSettles() {
        calls.clear();
        long picked = urgent.getStartTimeMs() + 30_000L;
        // The label and the recording callback follow at once, but the auto callback does not
        // arrive until the looper is advanced.
        view.seekRulerTo(picked, true);
        assertEquals(hms(picked), shown());
        assertTrue(calls.contains("recording b"));
        assertTrue(calls.stream().noneMatch(c -> c.startsWith("auto")));
        // Moving the looper clock 500 ms ahead runs the delayed delivery, which carries the exact
        // picked time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(calls.contains("auto b " + picked));
        // A time between recordings goes to the nearest one.
        calls.clear();
        // 60 s after morning ends lies in the gap before urgent, which starts an hour after
        // morning. The expected auto time is morning's end minus 1 ms, the last millisecond inside
        // morning.
        view.seekRulerTo(morning.getEndTimeMs() + 60_000L, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The earlier delivery is closed before the new one is handed on.
        assertTrue(calls.indexOf("completed") >= 0);
        // indexOf returns -1 when an entry is absent. The line above makes sure "completed" is
        // present, and this comparison also fails if the new auto entry is missing.
        assertTrue(calls.indexOf("completed") < calls.indexOf("auto a " + (morning.getEndTimeMs() - 1)));
    }

    @Test
    public void noDaysHideTheTimeIndicators() {
        // An empty list clears the ruler: the label becomes empty, the label and anchor line turn
        // invisible and the dates adapter has no items.
        view.setRecordingDays(new ArrayList<>());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", shown());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.playback_time).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.anchor_line).getVisibility());
        RecyclerView dates = view.findViewById(R.id.playback_dates);
        assertEquals(0, dates.getAdapter().getItemCount());
    }
}
