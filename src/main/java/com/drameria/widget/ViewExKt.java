package com.drameria.widget;

import android.util.TypedValue;
import android.view.View;

/** View extension helpers. */
public final class ViewExKt {
    private ViewExKt() {
    }

    /** value dp in pixels on the view's display. */
    public static float dp(View view, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, view.getResources().getDisplayMetrics());
    }
}
