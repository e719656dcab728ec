/*
 * Draws each day cell of a month grid for the calendar view library. x and w draw circles, and y
 * draws the day number, all placed from the cell's top-left x and y offsets. h sets circleRadius
 * and puts h in stroke style, so both circles have radius 0 until h runs. The number's paint
 * depends on selection, scheme, f(calendar), and whether the day is the current day or in the
 * current month.
 */
package com.renvofen.dashcamplayer.ui.dialog.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class SimpleMonthView extends MonthView {
    public Paint accentPaint;
    public int textSize;
    public int circleRadius;

    public SimpleMonthView(Context context) {
        super(context);
        accentPaint = new Paint();
        accentPaint.setColor(0xFF9F9F9F);
        accentPaint.setAntiAlias(true);
        accentPaint.setStrokeWidth(
                dpToPx(context, 2));
        accentPaint.setFakeBoldText(true);
        textSize = dpToPx(context, 18);
    }

    @Override
    public void h() {
        // Integer division comes first: with q 50 and p 42, 42 / 5 * 2 gives 16, not 16.8.
        circleRadius = Math.min(q, p) / 5 * 2;
        // With STROKE set on h, the circle w draws with it is an outline rather than a filled
        // disc.
        h.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void s(int x, int y) {
    }

    @Override
    public boolean x(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + q / 2, y + p / 2,
                circleRadius, i);
        return true;
    }

    @Override
    public void y(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float baselineY = r + y;
        int cx = x + q / 2;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, k);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? l :
                    calendar.isCurrentMonth() ? j : c);
        } else {
            // When f(calendar) holds, c is used even for the current day.
            if (f(calendar)) {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, c);
            } else {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? l :
                        calendar.isCurrentMonth() ? b : c);
            }
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest: 2 dp at density 2.75 is 5.5, plus 0.5 is
     * 6.0, so 6.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void w(Canvas canvas, Calendar calendar, int x, int y) {
        canvas.drawCircle(x + q / 2, y + p / 2,
                circleRadius, h);
    }
}
