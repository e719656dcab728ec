/*
 * Draws one rounded-rectangle thumb whose horizontal position follows a progress value on a 0 to
 * 100 scale. Progress is pushed through setProgress or updateProgress(current, total), or pulled
 * once a second from a PlayDuration source while the loop begun by start() runs until stop().
 * Style attributes set the thumb width and corner radius, and onDraw recomputes the track width on
 * every draw.
 */
package m.mifan.mp4.clip.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import m.mifan.mp4.clip.R;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import kotlin.ranges.RangesKt;
import org.jetbrains.annotations.Nullable;

public final class VideoHorizontalProgressView extends View {
    @NotNull
    private final Paint paint;
    private float leftSpace;
    private float maxWidth;
    private float rightSpace;
    private float thumbSize = 5F;
    private int thumbColor = Color.WHITE;
    private float progress;
    private float maxLength = 100F;
    private float cornerRadius;
    @Nullable
    private PlayDuration playDuration;
    @NotNull
    private final Runnable loopRunnable;

    @JvmOverloads
    public VideoHorizontalProgressView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Paint thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(Color.WHITE);
        paint = thumbPaint;

        // Each getter falls back to the field's current value when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoHorizontalProgressView, defStyleAttr, 0);
        thumbSize = typedArray.getDimension(R.styleable.VideoHorizontalProgressView_thumbSize, thumbSize);
        cornerRadius = typedArray.getDimension(R.styleable.VideoHorizontalProgressView_cornerRadius, cornerRadius);
        thumbColor = typedArray.getColor(R.styleable.VideoHorizontalProgressView_thumbColor, thumbColor);
        typedArray.recycle();

        // Reschedules itself every 1000 ms until stop() removes it from the view's queue.
        loopRunnable = new Runnable() {
            @Override
            public void run() {
                updateProgress();
                postDelayed(this, 1000);
            }
        };
    }

    private void updateProgress() {
        PlayDuration it = playDuration;
        if (it != null) {
            // Position over duration as a percentage: 30000 of 120000 gives 25; a zero duration
            // with nonzero position is infinite and setProgress caps it at 100.
            setProgress(((float) it.getPosition() / it.getDuration()) * 100F);
            invalidate();
        }
    }

    public final float getLeftSpace() {
        return leftSpace;
    }

    public final float getMaxWidth() {
        return maxWidth;
    }

    @Nullable
    public final PlayDuration getPlayDuration() {
        return playDuration;
    }

    public final float getProgress() {
        return progress;
    }

    public final float getRightSpace() {
        return rightSpace;
    }

    @Override
    public void onDraw(@NotNull Canvas canvas) {
        super.onDraw(canvas);
        // With rightSpace 0 the end is 0, so on a 1000 px view with a 5 px thumb maxWidth is 995
        // and progress 50 puts the left edge at leftSpace plus 497.5.
        float end = (rightSpace > 0F) ? getWidth() - rightSpace : 0F;
        maxWidth = (getWidth() - end) - thumbSize;
        // Capping the left edge at maxWidth keeps the thumb from running past the track's end.
        float left = RangesKt.coerceAtMost(leftSpace + (progress / maxLength) * maxWidth, maxWidth);
        float right = left + thumbSize;
        canvas.drawRoundRect(left, 0F, right, getHeight(), cornerRadius, cornerRadius, paint);
    }

    public final void setLeftSpace(float leftSpace) {
        this.leftSpace = leftSpace;
    }

    /**
     * onDraw overwrites this value on every draw.
     */
    public final void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }

    public final void setPlayDuration(@Nullable PlayDuration playDuration) {
        this.playDuration = playDuration;
    }

    public final void setProgress(float progress) {
        // Caps progress at maxLength but leaves values below 0 unchanged.
        this.progress = RangesKt.coerceAtMost(progress, maxLength);
        invalidate();
    }

    public final void setRightSpace(float rightSpace) {
        this.rightSpace = rightSpace;
    }

    public final void start() {
        // Removing any pending run first keeps repeated start() calls from running two loops.
        removeCallbacks(loopRunnable);
        post(loopRunnable);
    }

    public final void stop() {
        removeCallbacks(loopRunnable);
    }

    public final void updateProgress(long current, long total) {
        setProgress(((float) current / total) * 100F);
        invalidate();
    }

    @JvmOverloads
    public VideoHorizontalProgressView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    // Substitutes default values for the arguments flagged in mask.
    public VideoHorizontalProgressView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @JvmOverloads
    public VideoHorizontalProgressView(@NotNull Context context) {
        this(context, null, 0, 6, null);
    }

    /**
     * Only the ratio of position to duration is used, so both just need the same unit.
     */
    public interface PlayDuration {
        long getDuration();

        long getPosition();
    }
}
