// Stand-in for the calendarview library's calendar (com.haibin.calendarview; no registry serves it).
// Written from its callers: shows a month as a 6 x 7 grid of days (weeks start on Sunday), moves by
// month or to a date, and reports a tapped day to the select listener unless the intercept listener
// blocks it.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends FrameLayout {
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarInterceptListener {
        /** true blocks the day: it can't be selected. */
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private OnCalendarSelectListener selectListener;
    private OnCalendarInterceptListener interceptListener;
    private OnYearChangeListener yearListener;
    private OnMonthChangeListener monthListener;
    private final MonthView monthView;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        shownYear = curYear;
        shownMonth = curMonth;
        selected = day(curYear, curMonth, curDay, true);
        monthView = new DefaultMonthView(context);
        monthView.owner = this;
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** The 42 days of the grid of the month shown. */
    public List<Calendar> getMonthDays() {
        java.util.Calendar cursor = java.util.Calendar.getInstance();
        cursor.clear();
        cursor.set(shownYear, shownMonth - 1, 1);
        cursor.add(java.util.Calendar.DAY_OF_MONTH, -(cursor.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY));
        List<Calendar> days = new ArrayList<>(42);
        for (int index = 0; index < 42; index++) {
            int year = cursor.get(java.util.Calendar.YEAR);
            int month = cursor.get(java.util.Calendar.MONTH) + 1;
            days.add(day(year, month, cursor.get(java.util.Calendar.DAY_OF_MONTH), year == shownYear && month == shownMonth));
            cursor.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private Calendar day(int year, int month, int dayOfMonth, boolean inMonth) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(dayOfMonth);
        calendar.setCurrentMonth(inMonth);
        calendar.setCurrentDay(year == curYear && month == curMonth && dayOfMonth == curDay);
        return calendar;
    }

    boolean isIntercepted(Calendar calendar) {
        return interceptListener != null && interceptListener.onCalendarIntercept(calendar);
    }

    private void showMonth(int year, int month) {
        boolean yearChanged = year != shownYear;
        boolean changed = yearChanged || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        monthView.invalidate();
        if (yearChanged && yearListener != null) {
            yearListener.onYearChange(year);
        }
        if (changed && monthListener != null) {
            monthListener.onMonthChange(year, month);
        }
    }

    /**
     * This stub has no date range, so a date is never refused and onCalendarOutOfRange is never
     * called, while the library reports days outside its range there.
     */
    public void scrollToCalendar(int year, int month, int dayOfMonth) {
        selected = day(year, month, dayOfMonth, true);
        showMonth(year, month);
    }

    public void scrollToCurrent() {
        selected = day(curYear, curMonth, curDay, true);
        showMonth(curYear, curMonth);
    }

    /** Shows the year (its month of the same number). */
    public void scrollToYear(int year) {
        showMonth(year, shownMonth);
    }

    /**
     * smoothScroll is ignored and the month changes at once, while the library animates the move
     * when it is true; scrollToNext does the same.
     */
    public void scrollToPrevious(boolean smoothScroll) {
        if (shownMonth == 1) {
            showMonth(shownYear - 1, 12);
        } else {
            showMonth(shownYear, shownMonth - 1);
        }
    }

    public void scrollToNext(boolean smoothScroll) {
        if (shownMonth == 12) {
            showMonth(shownYear + 1, 1);
        } else {
            showMonth(shownYear, shownMonth + 1);
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
        monthView.invalidate();
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    /** A tap on a day: blocked days go to the intercept listener, others are selected. */
    void onDayClick(Calendar calendar) {
        if (isIntercepted(calendar)) {
            interceptListener.onCalendarInterceptClick(calendar, true);
            return;
        }
        selected = calendar;
        if (!calendar.isCurrentMonth()) {
            showMonth(calendar.getYear(), calendar.getMonth());
        }
        monthView.invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(calendar, true);
        }
    }

    /** The library's default month drawing: day numbers, the selected day on a filled circle. */
    private static final class DefaultMonthView extends MonthView {
        DefaultMonthView(Context context) {
            super(context);
        }

        @Override
        public boolean x(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + q / 2f, y + p / 2f, Math.min(q, p) / 2f - 4, i);
            return true;
        }

        @Override
        public void y(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            android.graphics.Paint paint = isSelected ? k : f(calendar) || !calendar.isCurrentMonth() ? c : calendar.isCurrentDay() ? l : b;
            canvas.drawText(String.valueOf(calendar.getDay()), x + q / 2f, y + r, paint);
        }

        @Override
        public void w(Canvas canvas, Calendar calendar, int x, int y) {
            canvas.drawCircle(x + q / 2f, y + p / 2f, Math.min(q, p) / 2f - 4, h);
        }

        /**
         * Only taps are handled: unlike the library, there is no swiping between months, so the
         * month shown changes only through the scroll methods or a tap on another month's day.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
                int column = Math.min(6, (int) (event.getX() * 7 / getWidth()));
                int row = Math.min(5, (int) (event.getY() * 6 / getHeight()));
                owner.onDayClick(owner.getMonthDays().get(row * 7 + column));
                return true;
            }
            return super.onTouchEvent(event);
        }
    }
}
