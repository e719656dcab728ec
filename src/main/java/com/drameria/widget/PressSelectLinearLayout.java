/*
 * A clickable linear layout that marks itself pressed as soon as a touch starts and clears the
 * press on release or cancel. It does this by checking each event in dispatchTouchEvent before the
 * event reaches its children or its own touch handling. It also uses half opacity while disabled.
 */
package com.drameria.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import kotlin.jvm.JvmOverloads;
import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.Nullable;

@SuppressLint("ClickableViewAccessibility")
public final class PressSelectLinearLayout extends LinearLayout {
    @JvmOverloads
    public PressSelectLinearLayout(@NotNull Context context) {
        this(context, null, 0, 6, null);
    }

    @JvmOverloads
    public PressSelectLinearLayout(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    @JvmOverloads
    public PressSelectLinearLayout(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public PressSelectLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // With mask 4 from the two-argument constructor, attrs is passed through and defStyleAttr
        // becomes 0.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(@Nullable MotionEvent ev) {
        // Moves and a null event leave the pressed state as it is.
        Integer valueOf = ev != null ? Integer.valueOf(ev.getAction()) : null;
        if (valueOf == null || valueOf.intValue() != MotionEvent.ACTION_DOWN) {
            if ((valueOf != null && valueOf.intValue() == MotionEvent.ACTION_UP) || (valueOf != null && valueOf.intValue() == MotionEvent.ACTION_CANCEL)) {
                setPressed(false);
            }
        } else {
            setPressed(true);
        }
        // The event is still dispatched normally after the pressed state is set, so children and
        // listeners receive it unchanged and the return value comes from the usual dispatch.
        return super.dispatchTouchEvent(ev);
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
