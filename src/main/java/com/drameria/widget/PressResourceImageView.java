/*
 * An image view that switches between two drawable resources, one for the normal state and one for
 * the pressed state. They are read from the PressResourceImageView styleable attributes or set
 * later through the setters. Both touch events and setPressed calls choose the image, and -1 in
 * either field means the image is not changed for that state. It also uses half opacity while
 * disabled.
 */
package com.drameria.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.jvm.JvmOverloads;
import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.Nullable;

@SuppressLint("ClickableViewAccessibility")
public class PressResourceImageView extends AppCompatImageView {
    /**
     * Resource id shown on release; -1 means none was given, so the current image is kept.
     */
    private int normalIcon;
    private int pressedIcon;

    @JvmOverloads
    public PressResourceImageView(@NotNull Context context) {
        this(context, null, 0, 6, null);
    }

    @JvmOverloads
    public PressResourceImageView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    @JvmOverloads
    public PressResourceImageView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalIcon = -1;
        pressedIcon = -1;
        setClickable(true);
        // Reads normalIcon and pressedIcon from the XML or the default style and falls back to -1
        // when an attribute is absent. The array is recycled only after both reads.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PressResourceImageView,
                defStyleAttr, 0);
        normalIcon = ta.getResourceId(R.styleable.PressResourceImageView_normalIcon, -1);
        pressedIcon = ta.getResourceId(R.styleable.PressResourceImageView_pressedIcon, -1);
        ta.recycle();
        setOnTouchListener((v, event) -> {
            // A disabled view keeps whatever image it already shows, because neither branch runs.
            if (isEnabled()) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (pressedIcon != -1) setImageResource(pressedIcon);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (normalIcon != -1) setImageResource(normalIcon);
                        break;
                }
            }
            // Returning false lets the view's own touch handling run afterwards, so clicks still
            // fire.
            return false;
        });
    }

    public PressResourceImageView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final int getNormalIcon() {
        return normalIcon;
    }

    public final int getPressedIcon() {
        return pressedIcon;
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

    /**
     * The new id takes effect at the next release or setPressed(false); the image shown now does
     * not change.
     */
    public final void setNormalIcon(int i) {
        normalIcon = i;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            if (pressedIcon != -1) setImageResource(pressedIcon);
        } else {
            if (normalIcon != -1) setImageResource(normalIcon);
        }
    }

    public final void setPressedIcon(int i) {
        pressedIcon = i;
    }
}
