/*
 * A text view that draws a small round dot at its left edge and, while visible, blinks the dot and
 * its text on a fixed period. A runnable that reposts itself calls start every HEART_BEAT_RATE
 * milliseconds. start flips startBlinking, sets mFraction to 1 or 0, updates the text and asks for
 * a redraw, and onDraw turns mFraction into the dot's alpha. Visibility changes start and stop
 * this loop, and redraws run only while the window has focus.
 */
package com.drameria.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.JvmOverloads;
import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.Nullable;
import kotlin.math.MathKt;

public final class RecStatusTextView extends AppCompatTextView {

    /**
     * Blink period in milliseconds; each shown phase and each hidden phase lasts this long.
     */
    private final long HEART_BEAT_RATE = 500;

    private int currentColor;
    private float color;
    private final Paint paint;

    /**
     * Always 0 or 1: 0 draws the dot at full alpha and 1 hides it.
     */
    private float mFraction;

    private boolean hasDateTime;
    private boolean needBlinking;

    private boolean startBlinking;

    @NotNull
    private String blinkText;

    private final float size;

    @JvmOverloads
    public RecStatusTextView(@NotNull Context context) {
        this(context, null, 0, 6, null);
    }

    @JvmOverloads
    public RecStatusTextView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    @JvmOverloads
    public RecStatusTextView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.color = 255.0F;
        this.size = ViewExKt.dp(this, 8.0f);
        this.currentColor = 0xFFFF0000;
        this.needBlinking = true;
        this.blinkText = "REC";
        Paint paint = new Paint();
        paint.setColor(this.currentColor);
        paint.setAntiAlias(true);
        this.paint = paint;
        // A left padding of twice the dot size keeps the text clear of the dot, which is drawn
        // from x 0.
        setPadding(MathKt.roundToInt(this.size * 2.0f), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        if(getVisibility() == VISIBLE){
            onConnected();
        }
        this.heartBeatRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    start();
                    // The runnable reposts itself only after start returns, so an exception in
                    // start stops the loop until onConnected runs again.
                    postDelayed(this, HEART_BEAT_RATE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        this.startBlinking = true;
    }

    public RecStatusTextView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    private final void onConnected() {
        this.startBlinking = true;
        // Removing pending callbacks first keeps only one copy of the runnable queued, so repeated
        // visibility changes do not make the blinking faster.
        removeCallbacks(this.heartBeatRunnable);
        postDelayed(this.heartBeatRunnable, 0);
    }

    @NotNull
    public final String getBlinkText() {
        return this.blinkText;
    }

    public final int getCurrentColor() {
        return this.currentColor;
    }

    public final boolean getHasDateTime() {
        return this.hasDateTime;
    }

    public final boolean getNeedBlinking() {
        return this.needBlinking;
    }

    @Override // android.view.View
    public void invalidate() {
        // Without window focus the redraw is dropped; onWindowFocusChanged asks for one again when
        // focus returns.
        if (hasWindowFocus()) {
            super.invalidate();
        }
    }

    @SuppressLint("DrawAllocation")
    @Override // androidx.appcompat.widget.AppCompatTextView, android.widget.TextView, android.view.View
    public void onDraw(@NotNull Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Centers the dot vertically: with height 40 and size 16, h is 12 and the oval spans
            // 12 to 28.
            float h = (getHeight() - this.size) / 2.0f;
            // With blinking off the alpha stays at 255. With blinking on, mFraction 0 gives 255
            // and mFraction 1 gives 0.
            this.paint.setAlpha((int) (this.needBlinking ? (this.color - (this.color * this.mFraction)) : this.color));
            canvas.drawOval(new RectF(0.0f, h, this.size, h + this.size), this.paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVisibilityChanged(@NotNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        try {
            if (visibility == View.VISIBLE) {
                onConnected();
            } else {
                onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            invalidate();
        }
    }

    public final void setBlinkText(@NotNull String value) {
        this.blinkText = value;
    }

    public final void setCircleColor(int color) {
        // No redraw is requested here, so the new color appears at the next draw.
        this.paint.setColor(color);
        this.currentColor = color;
    }

    public final void setHasDateTime(boolean z) {
        this.hasDateTime = z;
    }

    public final void setNeedBlinking(boolean z) {
        this.needBlinking = z;
    }

    public final void start() {
        this.startBlinking = !this.startBlinking;
        float fraction = this.startBlinking ? 1.0F : 0.0f;
        this.mFraction = fraction;
        // When hasDateTime is set or blinking is off, the text is left alone. Otherwise the text
        // is cleared exactly when the computed alpha is 0, so the text and the dot disappear
        // together.
        if (this.needBlinking && !this.hasDateTime) {
            setText((int) (this.color - (fraction * this.color)) == 0 ? "" : this.blinkText);
        }
        invalidate();
    }

    private final void onDestroy() {
        this.startBlinking = false;
        removeCallbacks(this.heartBeatRunnable);
    }

    private final Runnable heartBeatRunnable;
}
