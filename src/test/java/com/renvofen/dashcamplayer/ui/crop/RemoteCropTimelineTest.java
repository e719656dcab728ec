package com.renvofen.dashcamplayer.ui.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.List;

import unnamed.RemoteVideoCropBinding;

/** J10's crop bar: handles choose the kept range (never under a second), a drag elsewhere moves the position. */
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
        bar.layout(0, 0, 1000, 100);
        bar.setRange(60_000L, 0L, 60_000L);
        bar.setListener(new RemoteCropTimelineView.Listener() {
            @Override public void onDragStart() { calls.add("start"); }
            @Override public void onSeek(long ms) { calls.add("seek " + ms); }
            @Override public void onRangeChanged(long startMs, long endMs) { calls.add("range " + startMs + ".." + endMs); }
            @Override public void onDragEnd(long ms, boolean rangeHandle) { calls.add("end " + ms + " " + rangeHandle); }
        });
    }

    private boolean drag(float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        boolean down = bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 50f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, 50f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, 50f, 0));
        return down;
    }

    @Test
    public void handlesSetTheRange() {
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
        drag(500f, 600f);
        assertTrue(calls.contains("seek 36000"));
        assertEquals("end 36000 false", calls.get(calls.size() - 1));
        calls.clear();
        bar.setSeekEnabled(false);
        assertFalse(drag(500f, 600f));
        assertTrue(calls.isEmpty());
    }
}
