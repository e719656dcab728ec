/*
 * A FrameLayout that keeps its own size at a width-to-height ratio and measures its children with
 * exact specs. When the width is exact, the height is derived from it. Otherwise, if the height is
 * exact, the width is derived. When neither is exact, FrameLayout measures normally. The ratio is
 * set to 1.0 in the constructor, so with one exact side the layout comes out square.
 */
package com.drameria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.MathUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DimensionRatioFrameLayout extends FrameLayout {
    /**
     * Width divided by height. onMeasure reads it through getDimensionRatio, which is public and
     * not final, so a subclass can supply another ratio.
     */
    private final float dimensionRatio;

    @JvmOverloads
    public DimensionRatioFrameLayout(@NotNull Context context) {
        // Mask 6 makes the mask constructor pass null attributes and style 0. Mask 4 in the next
        // constructor keeps the given attributes and only zeroes the style.
        this(context, null, 0, 6, null);
    }

    @JvmOverloads
    public DimensionRatioFrameLayout(@NotNull Context context, @Nullable AttributeSet attr) {
        this(context, attr, 0, 4, null);
    }

    @JvmOverloads
    public DimensionRatioFrameLayout(@NotNull Context context, @Nullable AttributeSet attr, int defStyles) {
        super(context, attr, defStyles);
        float dimensionRatio = 1.0f;
        this.dimensionRatio = dimensionRatio;
    }

    public DimensionRatioFrameLayout(Context context, AttributeSet attr, int defStyles, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attr, (mask & 4) != 0 ? 0 : defStyles);
    }

    public float getDimensionRatio() {
        return this.dimensionRatio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int mode2 = MeasureSpec.getMode(heightMeasureSpec);
        // An exact width wins over an exact height. Width 1600 with ratio 1.6 gives height 1000.
        if (mode == MeasureSpec.EXACTLY) {
            int size = MeasureSpec.getSize(widthMeasureSpec);
            int height = MathUtils.roundToInt(((float) size) / getDimensionRatio());
            // Child spec sizes are the measured sides minus padding, both EXACTLY. measureChildren
            // skips children that are GONE.
            int measureSpec = MeasureSpec.makeMeasureSpec(size - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int measureSpec2 = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
            setMeasuredDimension(size, height);
            measureChildren(measureSpec, measureSpec2);
        } else if (mode2 == MeasureSpec.EXACTLY) {
            int size2 = MeasureSpec.getSize(heightMeasureSpec);
            int width = MathUtils.roundToInt(((float) size2) * getDimensionRatio());
            int measureSpec3 = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int measureSpec4 = MeasureSpec.makeMeasureSpec(size2 - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
            setMeasuredDimension(width, size2);
            measureChildren(measureSpec3, measureSpec4);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
