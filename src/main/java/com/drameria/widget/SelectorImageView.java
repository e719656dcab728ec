/*
 * Shows one of two drawable resources depending on the view's selected state, and uses alpha for
 * feedback. The icon ids come from the SelectorImageView styleable attributes in the constructor,
 * and -1 means no icon, which leaves the current image alone. setSelected, setNormalIcon and
 * setSelectedIcon all choose the image from the selected flag. A touch listener dims the view
 * while it is pressed but never consumes the event.
 */
package com.drameria.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.jvm.JvmOverloads;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressLint("ClickableViewAccessibility")
public class SelectorImageView extends AppCompatImageView {
    /**
     * Drawable resource ids, with -1 meaning unset. Every setImageResource call checks for -1
     * first, so an unset slot never replaces the image already shown.
     */
    private int normalIcon = -1;
    private int selectedIcon = -1;

    /**
     * Shows the icon for the current selected state, so changing an icon id takes effect at once;
     * setting selectedIcon while selected shows the new icon immediately.
     */
    private final void updateView() {
        if (isSelected()) {
            int i = this.selectedIcon;
            if (i != -1) {
                setImageResource(i);
            }
        } else {
            int i2 = this.normalIcon;
            if (i2 != -1) {
                setImageResource(i2);
            }
        }
    }

    public final int getNormalIcon() {
        return this.normalIcon;
    }

    public final int getSelectedIcon() {
        return this.selectedIcon;
    }

    /**
     * A disabled view is drawn at half opacity. The touch listener makes no alpha changes while
     * disabled, so the 0.5 holds until the view is enabled again.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            setAlpha(0.5f);
        } else {
            setAlpha(1.0f);
        }
    }

    public final void setNormalIcon(int i) {
        this.normalIcon = i;
        updateView();
    }

    /**
     * Makes the same choice as updateView but uses the argument. super runs first, so isSelected
     * agrees with the icon that is shown.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            int i = this.selectedIcon;
            if (i != -1) {
                setImageResource(i);
            }
        } else {
            int i2 = this.normalIcon;
            if (i2 != -1) {
                setImageResource(i2);
            }
        }
    }

    public final void setSelectedIcon(int i) {
        this.selectedIcon = i;
        updateView();
    }

    @JvmOverloads
    public SelectorImageView(@NotNull Context context) {
        this(context, null, 0);
    }

    @JvmOverloads
    public SelectorImageView(@NotNull Context context, @Nullable AttributeSet attr) {
        this(context, attr, 0);
    }

    @JvmOverloads
    public SelectorImageView(@NotNull Context context, @Nullable AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        setClickable(true);
        // An absent attribute gives -1, so a view with no icons set in XML keeps whatever image
        // the superclass applied.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attr, R.styleable.SelectorImageView, defStyle, 0);
        setNormalIcon(obtainStyledAttributes.getResourceId(R.styleable.SelectorImageView_unselectIcon, -1));
        setSelectedIcon(obtainStyledAttributes.getResourceId(R.styleable.SelectorImageView_selectedIcon, -1));
        obtainStyledAttributes.recycle();
        int i = this.normalIcon;
        if (i != -1) {
            setImageResource(i);
        }
        // The listener runs before the view's own onTouchEvent. Because it returns false, normal
        // click handling still follows.
        setOnTouchListener((View.OnTouchListener) (view, motionEvent) -> {
            return applyPressAlpha(this, view, motionEvent);
        });
    }

    /**
     * Static, so the lambda passes in the owning view. Action 0 is ACTION_DOWN, 1 is ACTION_UP and
     * 3 is ACTION_CANCEL. Handling cancel restores full opacity when a parent intercepts the
     * gesture. Every path returns false.
     */
    public static boolean applyPressAlpha(SelectorImageView _this, View view, MotionEvent motionEvent) {
        if (_this.isEnabled()) {
            int action = motionEvent.getAction();
            if (action == 0) {
                view.setAlpha(0.5f);
                return false;
            } else if (action == 1 || action == 3) {
                view.setAlpha(1.0f);
                return false;
            } else {
                return false;
            }
        }
        return false;
    }
}
