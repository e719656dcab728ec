/*
 * An image view that drops to half opacity while a finger is down and returns to full opacity on
 * release or cancel. It uses the same half opacity while disabled. The shorter constructors go
 * through the mask constructor to the three-argument one, which makes the view clickable and
 * installs the touch listener.
 */
package com.drameria.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.jvm.JvmOverloads;
import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.Nullable;

@SuppressLint("ClickableViewAccessibility")
public class PressImageView extends AppCompatImageView {
    @JvmOverloads
    public PressImageView(@NotNull Context context) {
        this(context, null, 0, 6, null);
    }

    @JvmOverloads
    public PressImageView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    @JvmOverloads
    public PressImageView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnTouchListener((v, event) -> {
            // A disabled view skips the dimming, so the 0.5 alpha that setEnabled set stays in
            // place.
            if (!isEnabled()) return false;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.5f);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1f);
            }
            // Returning false passes the event on to the view's own touch handling, so clicks
            // still fire.
            return false;
        });
    }

    public PressImageView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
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
