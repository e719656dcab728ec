/*
 * Drives RemoteCropTimelineView with synthetic down, move and up gestures and records each
 * Listener callback as a string in calls, so the tests check both order and values. setUp inflates
 * the bar from RemoteVideoCropBinding and lays it out 1000 px wide without padding over a 60,000
 * ms file whose kept range starts as the whole file, so x px maps to 60·x ms. The last test hosts
 * RemoteVideoCropFragment with CaseManager.currentCase swapped for an EmptyCase reporting
 * Chip.HiSi and restores the previous case in finally.
 */
package com.renvofen.dashcamplayer.ui.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import com.drameria.acase.Chip;
import com.drameria.acase.bean.Media;
import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.ui.preview.PreviewPlayerFragment;
import unnamed.BaseCameraCase;
import unnamed.CaseManager;
import unnamed.EmptyCase;
import unnamed.RemoteVideoCropBinding;

/** The crop bar: handles choose the kept range (never under a second), a drag elsewhere moves the position. */
@RunWith(RobolectricTestRunner.class)
public class RemoteCropTimelineTest {
    private RemoteCropTimelineView bar;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        RemoteVideoCropBinding binding = RemoteVideoCropBinding.inflate(LayoutInflater.from(activity), root, true);
        bar = binding.timeline;
        // 1000 px wide with no padding: one pixel is 60 ms of a 60 s file.
        bar.setPadding(0, 0, 0, 0);
        // layout sets the size directly without measure, so the width is exactly 1000.
        bar.layout(0, 0, 1000, 100);
        bar.setRange(60_000L, 0L, 60_000L);
        bar.setListener(new RemoteCropTimelineView.Listener() {
            @Override public void onDragStart() { calls.add("start"); }
            @Override public void onSeek(long ms) { calls.add("seek " + ms); }
            @Override public void onRangeChanged(long startMs, long endMs) { calls.add("range " + startMs + ".." + endMs); }
            @Override public void onDragEnd(long ms, boolean rangeHandle) { calls.add("end " + ms + " " + rangeHandle); }
        });
    }

    /**
     * All three events share one down time and a y of 50. The return value is whether the view
     * took the down; false means it ignored the gesture.
     */
    private boolean drag(float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        boolean down = bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 50f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, 50f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, 50f, 0));
        return down;
    }

    @Test
    public void handlesSetTheRange() {
        // Starting at x 0 takes the start handle: 250 px × 60 = 15,000 ms, and the end stays at
        // 60,000.
        drag(0f, 250f);
        assertEquals("start", calls.get(0));
        assertTrue(calls.contains("range 15000..60000"));
        assertEquals("end 15000 true", calls.get(calls.size() - 1));
        calls.clear();
        // The end handle cannot come closer than one second to the start.
        drag(1000f, 100f);
        assertTrue(calls.contains("range 15000..16000"));
    }

    @Test
    public void aDragInsideMovesThePositionOnlyWhenSeekingIsOn() {
        // x 600 is 36,000 ms. x 500 is on no handle, so the drag seeks and ends with false.
        drag(500f, 600f);
        assertTrue(calls.contains("seek 36000"));
        assertEquals("end 36000 false", calls.get(calls.size() - 1));
        calls.clear();
        bar.setSeekEnabled(false);
        // With seeking off, a press away from the handles is not taken and no callback fires, not
        // even start.
        assertFalse(drag(500f, 600f));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void theCropScreenPlaysTheCameraFileFromTheRangeAndAsksBeforeLeavingACut() {
        // currentCase is a static field shared by all tests.
        BaseCameraCase previous = CaseManager.currentCase;
        CaseManager.currentCase = new EmptyCase() {
            @Override public Chip getChip() { return Chip.HiSi; }
        };
        try {
            Media media = new Media();
            media.setPath("http://127.0.0.1/DCIM/Movie/2024_0517_101010_F.MP4");
            media.setFileName("2024_0517_101010_F.MP4");
            media.setType(2);
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            // The theme is set before the fragment is added, so the fragment's views inflate with
            // AppTheme.
            activity.setTheme(R.style.AppTheme);
            FrameLayout root = new FrameLayout(activity);
            // The container needs an id for the fragment transaction.
            root.setId(View.generateViewId());
            activity.setContentView(root);
            RemoteVideoCropFragment crop = RemoteVideoCropFragment.companion.newInstance(media, 60_000L, 3);
            // commitNow attaches the fragment synchronously, so its views exist for the lookups
            // below.
            activity.getSupportFragmentManager().beginTransaction().add(root.getId(), crop).commitNow();
            Shadows.shadowOf(Looper.getMainLooper()).idle();

            assertEquals("2024_0517_101010_F.MP4", ((TextView) activity.findViewById(R.id.fileName)).getText().toString());
            // The screen starts the file by itself once resumed.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            PreviewPlayerFragment player = crop.player;
            // The player is given the camera file's HTTP path itself.
            assertEquals(media.getPath(), player.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
            // With a cut chosen, back asks before leaving.
            crop.range = new RemoteCropRange(15_000L, 60_000L);
            assertTrue(crop.o());
            // The cast requires the newest dialog to be an AppCompat AlertDialog.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
        } finally {
            // The previous case is restored even if an assertion fails, so later tests see it.
            CaseManager.currentCase = previous;
        }
    }
}
