/*
 * Lets the user drag two handles across the view's width to choose a start and an end. ACTION_DOWN
 * picks a handle with hitTest and records the press point and both handle positions. Each
 * ACTION_MOVE adds the drag offset to those saved positions. moveHandle then clamps the moved
 * handle and reports its pixel position and fraction to the listener. The start handle is drawn
 * one radius to the right of startX, while the end handle is drawn at endX itself.
 */
package m.mifan.mp4.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.JvmOverloads;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.ranges.RangesKt;

/**
 * 仅用于时间剪辑选择：
 * - 起止两端手柄可拖动
 * - 尺寸按 DPI 换算
 */
public final class TimeClipSelectView extends View {
    public final int startHandle = 1;
    public int noHandle = 0;

    public final int endHandle = 2;

    /**
     * Handle picked at ACTION_DOWN; it decides which position each ACTION_MOVE rewrites until the
     * next press.
     */
    public int dragTarget = this.noHandle;

    @NotNull
    public final Paint handlePaint;
    @NotNull
    public final Paint maskPaint;
    @NotNull
    public final Paint framePaint;

    /**
     * Handle radius in pixels. It is also the minimum gap between the handles and the inset used
     * by toFraction and layout.
     */
    public final float handleRadius = dpToPx(10f);
    public final float lineWidth = dpToPx(1f);

    public float touchDownX;
    public float downStartX;
    public float downEndX;
    public float startX;

    public float endX;
    /**
     * Rightmost allowed endX. Zero means it is not yet known: moveHandle fills it from the width
     * on its first call and keeps that value after that.
     */
    public float maxEndX;

    @Nullable
    public ClipListener listener;

    public interface ClipListener{
        void onStartChanged(float position, float fraction);
        void onEndChanged(float position, float fraction);
    }

    @JvmOverloads
    public TimeClipSelectView(@NotNull Context context) {
        this(context,null);
    }

    @JvmOverloads
    public TimeClipSelectView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @JvmOverloads
    public TimeClipSelectView(
            @NotNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        this.handlePaint = new Paint();
        this.handlePaint.setColor(Color.WHITE);
        maskPaint = new Paint();
        maskPaint.setColor(Color.parseColor("#50ffffff"));
        framePaint = new Paint();
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(dpToPx(2f));
    }

    /**
     * Fraction of the track, which is the width less two radii. With width 600 and radius 30 the
     * track is 540 px, so an offset of 270 maps to 0.5.
     */
    public final float toFraction(float v) {
        return v / (getWidth() - handleRadius * 2);
    }

    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }

    public final void drawHandle(@NotNull Canvas canvas, float x) {
        canvas.drawCircle(x, getHeight() / 2f, handleRadius, handlePaint);
        canvas.drawRect(x - lineWidth, 0, x + lineWidth, getHeight(), handlePaint);
    }

    /**
     * Clamps the handle that just moved and notifies the listener. The start stays between 0 and
     * one radius left of endX. The end, while positive, is pushed to at least one radius right of
     * startX, and it is capped at maxEndX. With width 600 and radius 30, an end at 570 reports
     * fraction (570 - 30) / 540 = 1.
     */
    public final void moveHandle(boolean isLeft) {
        if (this.maxEndX == 0) {
            this.maxEndX = getWidth() - handleRadius;
        }
        if (isLeft) {
            this.startX = RangesKt.coerceAtLeast(this.startX, 0);
            this.startX = RangesKt.coerceAtMost(this.startX, this.endX - this.handleRadius);
            if (listener != null) {
                float v = handleRadius + startX;
                listener.onStartChanged(v, toFraction(startX));
            }
        } else {
            if (this.endX > 0 && this.endX < this.startX + this.handleRadius) {
                this.endX = this.startX + this.handleRadius;
            }
            this.endX = RangesKt.coerceAtMost(this.endX, this.maxEndX);
            if (listener != null) {
                listener.onEndChanged(this.endX, toFraction(this.endX - this.handleRadius));
            }
        }
    }

    @Override
    public void draw(@NotNull Canvas canvas) {
        super.draw(canvas);
        this.drawHandle(canvas, this.startX + handleRadius);
        this.drawHandle(canvas, this.endX);
    }

    /**
     * The start handle is tested first, so it wins where the two zones overlap. Each zone runs
     * from one radius left to two radii right of the stored value: with startX 100 and radius 30,
     * presses from 70 to 160 pick the start handle.
     */
    public final int hitTest(float x) {
        if (x <= this.startX + this.handleRadius * 2 && x >= this.startX - this.handleRadius) {
            return this.startHandle;
        }
        if (x <= this.endX + this.handleRadius * 2 && x >= this.endX - this.handleRadius) {
            return this.endHandle;
        }
        return this.noHandle;
    }

    @Nullable
    public final ClipListener getEvent() {
        return listener;
    }

    /**
     * Every layout pass moves the end handle back to the right edge, at width minus one radius,
     * and asks for a redraw.
     */
    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        endX = r - l - handleRadius;
        postInvalidate();
    }

    /**
     * Always returns true so the view keeps receiving the rest of each gesture.
     */
    @Override
    public boolean onTouchEvent(@NotNull MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.touchDownX = event.getX();
                this.dragTarget = this.hitTest(this.touchDownX);
                this.downStartX = this.startX;
                this.downEndX = this.endX;
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragTarget == this.startHandle) {
                    // The drag offset is added to the positions saved at ACTION_DOWN.
                    this.startX = this.downStartX + event.getX() - this.touchDownX;
                } else if (dragTarget == this.endHandle) {
                    this.endX = this.downEndX + event.getX() - this.touchDownX;
                }
                if (this.dragTarget != this.noHandle) {
                    this.moveHandle(this.dragTarget == this.startHandle);
                    this.postInvalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                this.downStartX = this.startX;
                this.downEndX = this.endX;
                break;
        }
        return true;
    }

    public final void setEvent(@Nullable ClipListener listener) {
        this.listener = listener;
    }
}
