// Stand-in for the calendarview library's week view (com.haibin.calendarview; no registry serves it). Written from its callers.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import java.util.List;

/** Draws the week (one row of 7 days) holding the calendar's selected day, through the subclass's hooks. */
public abstract class WeekView extends BaseView {
    public WeekView(Context context) {
        super(context);
    }

    public abstract boolean x(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    public abstract void y(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    public abstract void w(Canvas canvas, Calendar calendar, int x);

    @Override
    protected void onDraw(Canvas canvas) {
        if (owner == null) {
            return;
        }
        List<Calendar> days = owner.getMonthDays();
        int start = Math.max(0, days.indexOf(owner.getSelectedCalendar()) / 7 * 7);
        measureCells(7, 1);
        h();
        for (int column = 0; column < 7 && start + column < days.size(); column++) {
            Calendar calendar = days.get(start + column);
            boolean selected = calendar.equals(owner.getSelectedCalendar());
            if (!selected || x(canvas, calendar, column * q, false)) {
                y(canvas, calendar, column * q, false, selected);
            }
        }
    }
}
