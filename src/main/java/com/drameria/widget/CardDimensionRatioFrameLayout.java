/*
 * A CardView that rewrites the measure specs before CardView measures itself. Whichever side
 * arrives EXACTLY fixes the other side through getDimensionRatio, and the new size is passed down
 * as an EXACTLY spec, so the card and its children are measured inside that box. When neither side
 * is exact, both specs pass through unchanged and the ratio is not kept.
 */
package com.drameria.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A card kept at the ratio width / height that getDimensionRatio gives (1 here, subclasses
 * override it): an exact width sets the height, else an exact height sets the width.
 */
public class CardDimensionRatioFrameLayout extends CardView {

    public CardDimensionRatioFrameLayout(Context context) {
        this(context, null);
    }

    public CardDimensionRatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardDimensionRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Kotlin default arguments as Java callers pass them: mask bit 2 replaces attrs with null and
     * bit 4 replaces defStyleAttr with 0.
     */
    public CardDimensionRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public float getDimensionRatio() {
        return 1.0f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            // Example: a 300 px exact width at ratio 1.5 gives round(300 / 1.5) = 200 px of
            // height.
            int height = Math.round(MeasureSpec.getSize(widthMeasureSpec) / getDimensionRatio());
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // Example: a 200 px exact height at ratio 1.5 gives round(200 * 1.5) = 300 px of
            // width.
            int width = Math.round(MeasureSpec.getSize(heightMeasureSpec) * getDimensionRatio());
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
