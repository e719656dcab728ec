/*
 * Draws a white arc covering three quarters of a circle, which a repeating ValueAnimator turns
 * once a second. startProgress cancels any running animator before it builds a new one, so only
 * one animator turns the arc at a time. On each frame the animator stores the angle, redraws the
 * view and passes the angle to the callback. cancelProgress stops the animator, and its end
 * listener then reports the last angle. Detaching the view from the window also cancels it.
 */
package com.drameria.widget.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading spinner of the progress dialog (dialog_simple_progress): startProgress turns an arc round
 * the view until cancelProgress; the action callback hears each angle and the angle it stopped at.
 */
public class CircularProgressView extends View {

    public interface CircularProgressViewActionCallback {
        void onProgressChanged(float angle);

        void onAnimationFinished(float angle);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private CircularProgressViewActionCallback actionCallback;
    private float angle;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 3 dp of stroke, turned into pixels by the density: for example 9 px at density 3.
        paint.setStrokeWidth(3 * density);
        paint.setColor(0xFFFFFFFF);
    }

    public void setActionCallback(CircularProgressViewActionCallback callback) {
        this.actionCallback = callback;
    }

    public void startProgress() {
        // Without this, a second call would leave the earlier animator running, and both animators
        // would write angle and call back.
        cancelProgress();
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        // The angle goes from 0 to 360 over 1000 ms and repeats without end, so the arc turns 360
        // degrees a second until it is cancelled.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
            if (actionCallback != null) actionCallback.onProgressChanged(angle);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (actionCallback != null) actionCallback.onAnimationFinished(angle);
            }
        });
        animator.start();
    }

    public void cancelProgress() {
        if (animator != null) {
            // The field is cleared before cancel, so code reached from the end callback, such as
            // another cancelProgress, finds no animator to cancel.
            ValueAnimator a = animator;
            animator = null;
            a.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelProgress();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke width is inset on each side, so the outer edge of the stroke stays
        // inside the view instead of being clipped.
        float inset = paint.getStrokeWidth() / 2f;
        // The start is shifted back 90 degrees because 0 points right on the canvas. At angle 0
        // the 270-degree arc therefore starts at the top.
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, angle - 90f, 270f, false, paint);
    }
}
