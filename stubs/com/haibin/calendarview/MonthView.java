// Stand-in for the calendarview library's month view (com.haibin.calendarview; no registry serves it). Written from its callers.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import java.util.List;

/** Draws the 6 x 7 day grid of the month its CalendarView shows, through the subclass's hooks. */
public abstract class MonthView extends BaseView {
    public MonthView(Context context) {
        super(context);
    }

    /** Called for each cell before it is drawn (x, y: the cell's top left). */
    public void s(int x, int y) {
    }

    /** Draws the selected background; true lets the selected text be drawn. */
    public abstract boolean x(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Draws the day's text. */
    public abstract void y(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    /** Draws a marked day's background. */
    public abstract void w(Canvas canvas, Calendar calendar, int x, int y);

    @Override
    protected void onDraw(Canvas canvas) {
        if (owner == null) {
            return;
        }
        List<Calendar> days = owner.getMonthDays();
        measureCells(7, days.size() / 7);
        h();
        for (int index = 0; index < days.size(); index++) {
            Calendar calendar = days.get(index);
            int x = (index % 7) * q;
            int y = (index / 7) * p;
            s(x, y);
            boolean selected = calendar.equals(owner.getSelectedCalendar());
            boolean drawText = !selected || x(canvas, calendar, x, y, false);
            if (drawText) {
                y(canvas, calendar, x, y, false, selected);
            }
        }
    }
}
