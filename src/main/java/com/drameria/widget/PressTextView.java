/*
 * A clickable text view that gives touch feedback on finger down by dropping to half opacity and
 * setting the pressed state, then restores both on release or cancel. Its listener consumes every
 * touch event and calls performClick itself on release. setEnabled uses the same 0.5 alpha, so a
 * disabled view looks the same as one being held.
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
public class PressTextView extends AppCompatTextView {
    @JvmOverloads
    public PressTextView(@NotNull Context context) {
        this(context, null, 0, 6, null);
    }

    @JvmOverloads
    public PressTextView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    @JvmOverloads
    public PressTextView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.5f);
                    // The pressed state has to be set here because the consumed event never
                    // reaches the view's own touch handling, which would otherwise set it.
                    // State-list backgrounds and text colors follow this state.
                    setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1f);
                    setPressed(false);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        performClick();
                    }
                    break;
            }
            // Returning true consumes the event, so the click above is the only one fired.
            return true;
        });
    }

    public PressTextView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // The mask chooses the defaults: 6 from the one-argument form gives null attrs and style
        // 0.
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
