/*
 * Draws each day of a single-week row for the calendar view library, in the same way as the month
 * view but with only a horizontal offset x. Circles are centred at p / 2 vertically, and the
 * number sits on baseline r. h sets circleRadius and the stroke style of h, and x and w both draw
 * with that radius. Unlike the month view, y never picks c, so days outside the current month get
 * the same paint as days inside it.
 */
package com.renvofen.dashcamplayer.ui.dialog.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

public class SimpleWeekView extends WeekView {
    public Paint accentPaint;
    public int textSize;
    public int circleRadius;

    public SimpleWeekView(Context context) {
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
        // Two fifths of the smaller of q and p, with integer steps: for 33, 33 / 5 * 2 gives 12.
        circleRadius = Math.min(q, p) / 5 * 2;
        h.setStyle(Paint.Style.STROKE);
    }

    @Override
    public boolean x(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        canvas.drawCircle(x + q / 2, p / 2,
                circleRadius, i);
        return true;
    }

    @Override
    public void y(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        float baselineY = r;
        int cx = x + q / 2;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, k);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? l :
                    calendar.isCurrentMonth() ? j : j);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? l :
                    calendar.isCurrentMonth() ? b : b);
        }
    }

    /**
     * Rounds to nearest by adding 0.5 before truncating: 2 dp at density 1.75 is 3.5, plus 0.5 is
     * 4.0, so 4.
     */
    private static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void w(Canvas canvas, Calendar calendar, int x) {
        canvas.drawCircle(x + q / 2, p / 2,
                circleRadius, h);
    }
}
