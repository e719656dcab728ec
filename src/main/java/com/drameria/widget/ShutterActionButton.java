/*
 * Camera shutter button that shows one of three icons. In photo mode it shows the capture icon; in
 * video mode it shows the record or recording icon, depending on whether work is running. Callers
 * drive it through setCapture and setWorking, and any setCapture call is refused while working.
 * Icon ids come from the ShutterActionButton styleable attributes, with -1 meaning unset.
 * dispatchTouchEvent drops a press that arrives too soon after the last release.
 */
package com.drameria.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import kotlin.jvm.JvmOverloads;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShutterActionButton extends PressImageView {
    /**
     * Debounce window, in milliseconds, between the last ACTION_UP and the next ACTION_DOWN that
     * is accepted.
     */
    private final int fastClickMinTime = 500;
    private int iconCapture;
    private int iconRecord;
    private int iconRecording;
    private boolean isCapture;
    private boolean isWorking;
    /**
     * Wall-clock time of the last release. It starts at 0, so the first press always falls far
     * outside the window.
     */
    private long lastUpTime;

    /**
     * Converts dp to pixels using the display density; 10 dp is 30 px at density 3.0.
     */
    private final float toDP(int i) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, getResources().getDisplayMetrics());
    }

    /**
     * In video mode nothing is applied until both record icons are set. The constructor sets the
     * recording icon before the record icon, so that first setter shows nothing.
     */
    private final void updateView() {
        if (this.isCapture) {
            int i = this.iconCapture;
            if (i != -1) {
                setImageResource(i);
                return;
            }
            return;
        }
        int i2 = this.iconRecording;
        if (i2 == -1 || this.iconRecord == -1) {
            return;
        }
        setImageResource(this.isWorking ? i2 : this.iconRecord);
    }

    @Override
    public boolean dispatchTouchEvent(@NotNull MotionEvent event) {
        int action = event.getAction();
        if (action != 0) {
            if (action == 1) {
                this.lastUpTime = System.currentTimeMillis();
            }
        } else if (System.currentTimeMillis() - this.lastUpTime <= this.fastClickMinTime) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    public final int getIconCapture() {
        return this.iconCapture;
    }

    public final int getIconRecord() {
        return this.iconRecord;
    }

    public final int getIconRecording() {
        return this.iconRecording;
    }

    public final boolean isCapture() {
        return this.isCapture;
    }

    public final boolean isWorking() {
        return this.isWorking;
    }

    /**
     * Throws IllegalStateException whenever working, whatever mode is asked for. Otherwise it sets
     * the icon directly, with no -1 check.
     */
    public final void setCapture(boolean capture) {
        if (this.isWorking) {
            throw new IllegalStateException("处于工作状态 不能切换到拍照模式 isWorking=" + this.isWorking);
        }
        this.isCapture = capture;
        setImageResource(capture ? this.iconCapture : this.iconRecord);
    }

    public final void setIconCapture(int i) {
        this.iconCapture = i;
        updateView();
    }

    public final void setIconRecord(int i) {
        this.iconRecord = i;
        updateView();
    }

    public final void setIconRecording(int i) {
        this.iconRecording = i;
        updateView();
    }

    /**
     * In photo mode only the flag changes; in video mode the icon follows the flag at once.
     */
    public final void setWorking(boolean value) {
        this.isWorking = value;
        if (this.isCapture) {
            return;
        }
        setImageResource(value ? this.iconRecording : this.iconRecord);
    }

    @JvmOverloads
    public ShutterActionButton(@NotNull Context context) {
        this(context, null, 0);
    }

    @JvmOverloads
    public ShutterActionButton(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    @JvmOverloads
    public ShutterActionButton(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // These are assigned after super returns, so the -1 defaults are in place before they
        // serve as fallbacks for absent attributes below.
        this.iconRecording = -1;
        this.iconRecord = -1;
        this.iconCapture = -1;

        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ShutterActionButton, defStyle, 0);
        setIconRecording(obtainStyledAttributes.getResourceId(R.styleable.ShutterActionButton_icon_recording, this.iconRecording));
        setIconRecord(obtainStyledAttributes.getResourceId(R.styleable.ShutterActionButton_icon_record, this.iconRecord));
        setIconCapture(obtainStyledAttributes.getResourceId(R.styleable.ShutterActionButton_icon_capture, this.iconCapture));
        obtainStyledAttributes.recycle();
        // A new button is in video mode and not working, so it shows the record icon.
        setImageResource(this.iconRecord);
    }
}
