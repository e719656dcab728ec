/*
 * A clickable text view that shows touch feedback through the selected state rather than the
 * pressed state. It selects itself on finger down and deselects on release or cancel. Its touch
 * listener takes over all touch handling and fires the click itself on release. setEnabled sets
 * half opacity while disabled.
 */
package com.drameria.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.JvmOverloads;
import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.Nullable;

@SuppressLint("ClickableViewAccessibility")
public class PressSelectTextView extends AppCompatTextView {
    @JvmOverloads
    public PressSelectTextView(@NotNull Context context) {
        this(context, null, 0, 6, null);
    }

    @JvmOverloads
    public PressSelectTextView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    @JvmOverloads
    public PressSelectTextView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnTouchListener((v, event) -> {
            // Move events fall through untouched, so the view stays selected while the finger
            // slides.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setSelected(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setSelected(false);
                    // A cancel only clears the selection; no click is sent for it.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        performClick();
                    }
                    break;
            }
            // Returning true consumes the event, so the click above is the only one per tap.
            return true;
        });
    }

    public PressSelectTextView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Mask bit 2 replaces attrs with null and mask bit 4 replaces defStyleAttr with 0.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            setAlpha(0.5f);
        } else {
            setAlpha(1f);
        }
    }
}
