/*
 * Exercises the app's custom views under Robolectric. Each test builds its view in the activity
 * from setUp, either by inflating an app layout into root or by constructing it with a built
 * attribute set, then drives it with touches, main-looper time or a measure pass. Delayed work
 * such as the blink, the spinner frames, click delivery and thumbnail loading runs only when a
 * test idles the main looper, by a chosen duration where timing matters.
 */
package com.drameria.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drameria.widget.progress.CircularProgressView;
import com.drameria.widget.rule.RulerHelper;

import m.mifan.mp4.clip.TimeClipThumbView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The screens' custom views: inflated from the app's layouts with their attributes, and their behaviour. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        // The theme is set before any layout is inflated, so themed attributes in the app's
        // layouts resolve.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(com.renvofen.dashcamplayer.R.style.AppTheme);
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /**
     * Works only on an ImageView; the shadow reports which drawable resource the current drawable
     * was created from.
     */
    private static int resId(View view) {
        return shadowOf(((android.widget.ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /**
     * The touch lands at (5, 5), inside any view used here, with down time equal to event time.
     */
    private static boolean touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 5f, 5f, 0);
        return view.dispatchTouchEvent(event);
    }

    @Test
    public void albumHeaderInflatesWithPressAndSelectorViews() {
        // With attachToRoot true the inflated page is added to root, so its views are measured and
        // touched inside the activity.
        View page = LayoutInflater.from(activity).inflate(com.renvofen.dashcamplayer.R.layout.fragment_camera_album, root, true);
        PressImageView back = page.findViewById(com.renvofen.dashcamplayer.R.id.viewBack);
        SelectorImageView date = page.findViewById(com.renvofen.dashcamplayer.R.id.viewActionDate);
        PressTextView local = page.findViewById(com.renvofen.dashcamplayer.R.id.viewLocalAlbum);

        // Press state: dimmed while the finger is down, full again on up; disabled stays at 0.5.
        touch(back, MotionEvent.ACTION_DOWN);
        assertEquals(0.5f, back.getAlpha(), 0f);
        touch(back, MotionEvent.ACTION_UP);
        assertEquals(1f, back.getAlpha(), 0f);
        back.setEnabled(false);
        // Disabling sets the dimmed alpha as well, whatever the press state.
        assertEquals(0.5f, back.getAlpha(), 0f);

        // The selector's icons come from app:unselectIcon / app:selectedIcon.
        assertEquals(com.renvofen.dashcamplayer.R.drawable.ic_selector_normal, date.getNormalIcon());
        // Unselected, the view shows the normal icon.
        assertEquals(com.renvofen.dashcamplayer.R.drawable.ic_selector_normal, resId(date));
        date.setSelected(true);
        assertEquals(com.renvofen.dashcamplayer.R.drawable.ic_selector_selected, resId(date));

        assertEquals(activity.getString(com.renvofen.dashcamplayer.R.string.text_local_album), local.getText().toString());
    }

    @Test
    public void aTapOnAPressTextViewInAScrollingListClicksOnce() {
        // Inside a ScrollView, Android delays the press, so the click is posted rather than run on
        // ACTION_UP.
        android.widget.ScrollView list = new android.widget.ScrollView(activity);
        PressTextView text = new PressTextView(activity);
        list.addView(text, 100, 100);
        root.addView(list);
        int[] clicks = {0};
        text.setOnClickListener(v -> clicks[0]++);
        touch(text, MotionEvent.ACTION_DOWN);
        touch(text, MotionEvent.ACTION_UP);
        // Idling runs the posted click; exactly one click shows that the delayed press and the
        // release do not each fire one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks[0]);
    }

    @Test
    public void shutterButtonShowsItsModeAndIgnoresAFastSecondPress() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.renvofen.dashcamplayer.R.attr.icon_record, "@drawable/ic_shutter_record")
                .addAttribute(com.renvofen.dashcamplayer.R.attr.icon_recording, "@drawable/ic_shutter_recording")
                .addAttribute(com.renvofen.dashcamplayer.R.attr.icon_capture, "@drawable/ic_shutter_capture")
                .build();
        ShutterActionButton shutter = new ShutterActionButton(activity, attrs);
        root.addView(shutter);

        // The first icon before any state is set is the record icon.
        assertEquals(com.renvofen.dashcamplayer.R.drawable.ic_shutter_record, resId(shutter));
        shutter.setWorking(true);
        assertEquals(com.renvofen.dashcamplayer.R.drawable.ic_shutter_recording, resId(shutter));
        // Switching to capture while working must throw, and the icon stays on recording.
        try {
            shutter.setCapture(true);
            fail("no switch to capture while recording");
        } catch (IllegalStateException expected) {
        }
        shutter.setWorking(false);
        shutter.setCapture(true);
        assertEquals(com.renvofen.dashcamplayer.R.drawable.ic_shutter_capture, resId(shutter));

        // A press is handled (true) when nothing happened in the last 500 ms.
        assertTrue(touch(shutter, MotionEvent.ACTION_DOWN));
        touch(shutter, MotionEvent.ACTION_UP);
        // This second press shares the same uptime as the release, so it falls inside the 500 ms
        // window and is not handled.
        assertFalse("a press within 500 ms of the last release is dropped", touch(shutter, MotionEvent.ACTION_DOWN));
    }

    @Test
    public void recordStatusBlinksEveryHalfSecond() {
        RecStatusTextView rec = new RecStatusTextView(activity);
        root.addView(rec);
        // Attaching posts the first tick; idling runs it, showing REC.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("REC", rec.getText().toString());
        // Each 500 ms tick flips the text between REC and empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("", rec.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("REC", rec.getText().toString());

        // Hidden, it stops ticking.
        rec.setVisibility(View.GONE);
        // The text at the moment of hiding; 1500 ms would be three flips if the view kept ticking.
        CharSequence shown = rec.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(shown, rec.getText().toString());
    }

    @Test
    public void progressSpinnerTurnsUntilCancelled() {
        View dialog = LayoutInflater.from(activity).inflate(com.renvofen.dashcamplayer.R.layout.dialog_simple_progress, root, true);
        CircularProgressView spinner = dialog.findViewById(com.renvofen.dashcamplayer.R.id.viewLoading);
        List<Float> angles = new ArrayList<>();
        float[] finished = {-1f};
        // Called through the Kotlin extension's file class; the lambdas return Unit to fit Kotlin
        // function types. The first listener gets each frame's angle, and the second gets the
        // angle at the end.
        com.drameria.widget.progress.CircularProgressViewKt.addActionListener(spinner,
                angle -> { angles.add(angle); return kotlin.Unit.INSTANCE; },
                angle -> { finished[0] = angle; return kotlin.Unit.INSTANCE; });

        spinner.startProgress();
        // 300 ms of looper time lets the animation deliver frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(angles.isEmpty());
        spinner.cancelProgress();
        // Cancelling reports the last frame's angle to the end listener.
        assertEquals(angles.get(angles.size() - 1), finished[0], 0f);
    }

    @Test
    public void horizontalProgressReadsMaxAndProgressAndIgnoresValuesAboveMax() {
        // The platform's max and progress attributes: 50 of 200 gives 0.25.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.max, "200")
                .addAttribute(android.R.attr.progress, "50")
                .build();
        SimpleHorizontalProgress bar = new SimpleHorizontalProgress(activity, attrs);
        assertEquals(200, bar.getMax());
        assertEquals(0.25f, bar.getPercent(), 0f);
        // A value above max is ignored, leaving 50.
        bar.setProgress(300);
        assertEquals(50, bar.getProgress());
        // A value equal to max is accepted, giving 1.
        bar.setProgress(200);
        assertEquals(1f, bar.getPercent(), 0f);
    }

    @Test
    public void ratioLayoutWithPaddingTakesTheRatioSizeAndItsChildTheInside() {
        DimensionRatioFrameLayout2 layout = new DimensionRatioFrameLayout2(activity);
        // H,16:9 with an exact width of 1600 gives a height of 1600 * 9 / 16 = 900, overriding the
        // exact 0 height spec.
        layout.updateDimensionRatio("H,16:9");
        layout.setPadding(10, 10, 10, 10);
        View child = new View(activity);
        layout.addView(child, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        layout.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY));
        assertEquals(1600, layout.getMeasuredWidth());
        assertEquals(900, layout.getMeasuredHeight());
        // The child fills the inside: 1600 - 10 - 10 = 1580 wide and 900 - 20 = 880 high.
        assertEquals(1580, child.getMeasuredWidth());
        assertEquals(880, child.getMeasuredHeight());
    }

    @Test
    public void ratioConstraintLayoutWrappingItsHeightTakesTheRatioSize() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.renvofen.dashcamplayer.R.attr.layout_constraintDimensionRatio, "H,16:9")
                .build();
        DimensionRatioConstraintLayout layout = new DimensionRatioConstraintLayout(activity, attrs);
        layout.setPadding(10, 10, 10, 10);
        // With AT_MOST 2000 for the height, the ratio height of 900 fits and is used.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        assertEquals(1600, layout.getMeasuredWidth());
        assertEquals(900, layout.getMeasuredHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void timeClipThumbsShowTheVideosFramesSecondBySecond() throws InterruptedException {
        String path = "/sdcard/clip.mp4";
        ShadowMediaMetadataRetriever.addFrame(path, 0, frame(Color.RED));
        // Frame times are in microseconds, so this frame is at 1 s.
        ShadowMediaMetadataRetriever.addFrame(path, 1000000, frame(Color.BLUE));
        TimeClipThumbView thumbs = new TimeClipThumbView(activity);
        thumbs.setVideoPath(path);
        root.addView(thumbs, new FrameLayout.LayoutParams(300, 100));
        shadowOf(Looper.getMainLooper()).idle();
        // 300 x 100 makes five slots 60 wide; the first four get the frames at 0, 1, 2 and 3 s.
        ImageView first = (ImageView) thumbs.getChildAt(0);
        ImageView second = (ImageView) thumbs.getChildAt(1);
        // Polls for up to 100 * 50 ms = 5 s for the second slot's bitmap, idling each time so
        // results posted to the main thread are applied.
        for (int i = 0; i < 100 && !(second.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap shown = ((BitmapDrawable) first.getDrawable()).getBitmap();
        assertEquals(60, shown.getWidth());
        assertEquals(100, shown.getHeight());
        // (30, 50) is the centre of the 60 x 100 slot bitmap.
        assertEquals(Color.RED, shown.getPixel(30, 50));
        assertEquals(Color.BLUE, ((BitmapDrawable) second.getDrawable()).getBitmap().getPixel(30, 50));
    }

    private static Bitmap frame(int color) {
        Bitmap frame = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        frame.eraseColor(color);
        return frame;
    }

    @Test
    public void rulerSnapsToTheNearerMark() {
        List<Integer> scrolls = new ArrayList<>();
        // Each scroll the helper asks for is collected in order.
        RulerHelper ruler = new RulerHelper(scrolls::add);
        ruler.setScope(0, 2, 5);
        ruler.setCenterPoint(150);
        ruler.setCurrentText("1");
        ruler.addPoint2(100);
        ruler.addPoint2(140);
        ruler.addPoint2(180);
        // All marks known: scroll so mark "1" (x 140) sits at the centre.
        assertEquals(List.of(10), scrolls);
        // 125 lies 15 from 140 and 25 from 100, so it snaps to mark 1 with -15, and the current
        // text follows the snap.
        assertEquals(-15, ruler.getScrollDistance(125));
        assertEquals("1", ruler.getCurrentText());
        // 115 lies 15 from 100 and 25 from 140, so it snaps to mark 0 with 15.
        assertEquals(15, ruler.getScrollDistance(115));
        assertEquals("0", ruler.getCurrentText());
    }
}
