/*
 * A ConstraintLayout that dims itself slightly while pressed. A touch listener sets alpha to 0.9
 * on ACTION_DOWN and back to 1.0 on ACTION_UP or ACTION_CANCEL. Being made clickable in the
 * constructor keeps the view receiving the rest of the gesture after the down event.
 */
package com.drameria.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressLint("ClickableViewAccessibility")
public final class PressConstraintLayout extends ConstraintLayout {



    @JvmOverloads
    public PressConstraintLayout(@NotNull Context context) {
        // Mask 4 makes the mask constructor use style 0, and the null attributes pass through as
        // given.
        this(context, null,0,4,null);
    }

    @JvmOverloads
    public PressConstraintLayout(@NotNull Context context, @Nullable AttributeSet attr) {
        this(context, attr, 0, 4, null);
    }

    @JvmOverloads
    public PressConstraintLayout(@NotNull Context context, @Nullable AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        setClickable(true);
        setOnTouchListener(PressConstraintLayout::onPressTouch);
    }

    public PressConstraintLayout(Context context, AttributeSet attr, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attr, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public static boolean onPressTouch(View v, MotionEvent event) {
        // Moves and every other action leave the alpha as it is.
        int evAction = event.getAction();
        // Returning false lets normal click handling run after the alpha change.
        if (evAction != MotionEvent.ACTION_DOWN) {
            if (evAction == MotionEvent.ACTION_UP || evAction == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1.0f);
            }
        } else {
            v.setAlpha(0.9f);
        }
        return false;
    }

}
