/*
 * Drives CalendarDialog's bottom sheet with simulated touches to check its day filter. open builds
 * and shows the sheet from a list of day keys and an active key; picks land in picked and clears
 * are counted in cleared. key builds the yyyyMMdd key of a day in the month the view shows. tap
 * lays out the month view and sends a down/up pair to that day's cell. Each test first opens an
 * empty probe sheet only to learn which month is shown, so its keys match whatever month the
 * calendar opens on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.renvofen.dashcamplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The album's date filter: only days that have files can be picked; picking the active day again clears the filter. */
@RunWith(RobolectricTestRunner.class)
public class CalendarDialogTest {
    private Activity activity;
    /**
     * picked stays null until the pick callback runs. JUnit makes a new instance for each test, so
     * both fields start fresh.
     */
    private String picked;
    private int cleared;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before any sheet is opened, so each dialog inflates under the app theme rather than
        // the plain activity default.
        activity.setTheme(R.style.AppTheme);
    }

    private static String key(CalendarView view, int day) {
        // Locale.US keeps the digits ASCII. Month 3 and day 5 are zero-padded to 03 and 05 after
        // the four-digit year.
        return String.format(Locale.US, "%04d%02d%02d", view.getCurYear(), view.getCurMonth(), day);
    }

    private BottomSheetDialog open(List<String> dates, String active) {
        // The callbacks are Kotlin function types called from Java, so each must return
        // Unit.INSTANCE.
        BottomSheetDialog dialog = CalendarDialog.INSTANCE.createDialog(activity, dates, active,
                date -> { picked = date; return kotlin.Unit.INSTANCE; },
                () -> { cleared++; return kotlin.Unit.INSTANCE; });
        dialog.show();
        // Runs any work that showing the sheet posted to the main looper before the test inspects
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Taps the cell of that day of the month shown. */
    private static void tap(CalendarView calendarView, int day) {
        // The first child is the month view that takes the touches. It is measured at 700 by 600,
        // and the tap maths below assumes 100-pixel cells across seven columns.
        View month = calendarView.getChildAt(0);
        month.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        month.layout(0, 0, 700, 600);
        List<Calendar> days = calendarView.getMonthDays();
        int index = -1;
        for (int i = 0; i < days.size(); i++) {
            // Only cells of the shown month match, so the same day number among a neighbouring
            // month's leading or trailing cells is skipped.
            if (days.get(i).isCurrentMonth() && days.get(i).getDay() == day) {
                index = i;
            }
        }
        // Index 17 gives column 3 and row 2, so the tap lands at (350, 250), the middle of that
        // cell.
        float x = (index % 7) * 100 + 50;
        float y = (index / 7) * 100 + 50;
        // Down and up share one timestamp, so the pair reads as an immediate tap.
        long now = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void onlyDaysWithFilesCanBePicked() {
        // The probe sheet only reveals the month the calendar opens on. It is dismissed before the
        // real sheet is opened.
        BottomSheetDialog probe = open(Collections.emptyList(), "");
        CalendarView view = probe.findViewById(R.id.calendarView);
        String withFiles = key(view, 15);
        probe.dismiss();

        BottomSheetDialog dialog = open(Collections.singletonList(withFiles), "");
        CalendarView calendarView = dialog.findViewById(R.id.calendarView);
        // Day 14 is not listed, so the tap must neither call back nor close the sheet.
        tap(calendarView, 14);
        assertNull("a day without files is blocked", picked);
        assertTrue(dialog.isShowing());

        tap(calendarView, 15);
        // Picking a listed day hands over its key and closes the sheet without calling the clear
        // callback.
        assertEquals(withFiles, picked);
        assertFalse(dialog.isShowing());
        assertEquals(0, cleared);
    }

    @Test
    public void pickingTheActiveDayClearsTheFilter() {
        BottomSheetDialog probe = open(Collections.emptyList(), "");
        String active = key(probe.findViewById(R.id.calendarView), 3);
        probe.dismiss();

        // The active day is also listed, so it can be tapped. The test expects the tap to call the
        // clear callback once instead of the pick callback.
        BottomSheetDialog dialog = open(Collections.singletonList(active), active);
        tap(dialog.findViewById(R.id.calendarView), 3);
        assertEquals(1, cleared);
        assertNull(picked);
    }
}
