/*
 * Frame layout that keeps a fixed 16:9 width-to-height ratio whenever its measure spec fixes one
 * side exactly, deriving the other side from it. Children then get exact specs of that resulting
 * size through measureChildren. When neither side is exact, it measures as a plain FrameLayout and
 * the ratio has no effect. Every constructor funnels into the three-argument one, which sets the
 * ratio.
 */
package cn.renvofen.gpsmap.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.JvmOverloads;
import org.jetbrains.annotations.NotNull;
import kotlin.math.MathKt;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class DimensionRatioFrameLayout extends FrameLayout {
    /**
     * Width divided by height; final, set once in the constructor.
     */
    public final float dimensionRatio;

    @JvmOverloads
    public DimensionRatioFrameLayout(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.dimensionRatio = 16.0f / 9.0f;
    }

    public float getDimensionRatio() {
        return this.dimensionRatio;
    }

    /**
     * The resulting size ignores the other side's spec, and the specs handed to measureChildren
     * carry the whole width and height.
     */
    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // An exact width wins over an exact height. For example, a width of 1920 gives a height
        // of 1080.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = MathKt.roundToInt((width) / getDimensionRatio());
            int w = (width - getPaddingLeft()) - getPaddingRight();
            int h = (height - getPaddingTop()) - getPaddingBottom();
            setMeasuredDimension(width, height);
            measureChildren(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        } else if (heightMode == View.MeasureSpec.EXACTLY) {
            // Reached only when the width is not exact: height 720 gives roundToInt(720 * 16/9) =
            // 1280.
            int height2 = View.MeasureSpec.getSize(heightMeasureSpec);
            int width2 = MathKt.roundToInt((height2) * getDimensionRatio());
            int w2 = (width2 - getPaddingLeft()) - getPaddingRight();
            int h2 = (height2 - getPaddingTop()) - getPaddingBottom();
            setMeasuredDimension(width2, height2);
            measureChildren(View.MeasureSpec.makeMeasureSpec(width2, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height2, View.MeasureSpec.EXACTLY));
        } else {
            // Neither side is exact, so standard FrameLayout measuring applies and the ratio is
            // ignored.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Bit 2 of the mask replaces attrs with null, and bit 4 replaces defStyleAttr with 0, before
     * delegating.
     */
    public DimensionRatioFrameLayout(Context context, AttributeSet attrs, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attrs, (i2 & 4) != 0 ? 0 : i);
    }

    @JvmOverloads
    public DimensionRatioFrameLayout(@NotNull Context context, @Nullable AttributeSet attrs) {
        // Mask 4 keeps attrs and sets defStyleAttr to 0.
        this(context, attrs, 0, 4, null);
    }

    @JvmOverloads
    public DimensionRatioFrameLayout(@NotNull Context context) {
        // Mask 6 gives both attrs and defStyleAttr their defaults.
        this(context, null, 0, 6, null);
    }
}
