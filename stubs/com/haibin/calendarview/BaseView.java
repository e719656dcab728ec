// Stand-in for the calendarview library's day-grid view base (com.haibin.calendarview; no registry serves it).
// Written from its callers: the field and hook names are the ones the app's month/week views use.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A grid of days drawn by hooks of the subclass. Paints: b current-month text, c other-month (or
 * blocked) text, h scheme, i selected background, j scheme text, k selected text, l today's text.
 * q and p are a cell's width and height, r the text baseline within a cell.
 */
public abstract class BaseView extends View {
    protected Paint b = textPaint(0xFF333333);
    protected Paint c = textPaint(0xFFCFCFCF);
    protected Paint h = fillPaint(0xFFEFEFEF);
    protected Paint i = fillPaint(0xFF3F7BF6);
    protected Paint j = textPaint(0xFF333333);
    protected Paint k = textPaint(Color.WHITE);
    protected Paint l = textPaint(0xFF3F7BF6);
    protected int q;
    protected int p;
    protected float r;

    /** The calendar this view draws for (its selection and its intercept listener). */
    CalendarView owner;

    public BaseView(Context context) {
        super(context);
    }

    private static Paint textPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(40f);
        return paint;
    }

    private static Paint fillPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    /** Called once before a drawing pass, when the cell size is known. */
    public void h() {
    }

    /** Whether the day is blocked by the calendar's intercept listener. */
    protected boolean f(Calendar calendar) {
        return owner != null && owner.isIntercepted(calendar);
    }

    void measureCells(int columns, int rows) {
        q = getWidth() / columns;
        p = rows == 0 ? 0 : getHeight() / rows;
        Paint.FontMetrics metrics = b.getFontMetrics();
        r = p / 2f - (metrics.ascent + metrics.descent) / 2f;
    }
}
