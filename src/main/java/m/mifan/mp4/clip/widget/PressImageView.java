/*
 * An image view that dims to half opacity while pressed and returns to full opacity on release or
 * cancel, leaving click handling untouched.
 */
package m.mifan.mp4.clip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PressImageView extends AppCompatImageView {
    @JvmOverloads
    public PressImageView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Being clickable makes the view's own onTouchEvent claim ACTION_DOWN, so the later UP or
        // CANCEL that restores opacity is delivered; otherwise the view could stay dimmed.
        setClickable(true);
        setOnTouchListener(PressImageView::applyPressAlpha);
    }

    /**
     * Returns false for every action, so only alpha changes and the event still reaches
     * onTouchEvent and any click listener.
     */
    public static boolean applyPressAlpha(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                view.setAlpha(0.5f);
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                view.setAlpha(1f);
                return false;
            }
            default: {
                return false;
            }
        }
    }

    @JvmOverloads
    public PressImageView(@NotNull Context context, @Nullable AttributeSet attrs) {
        // Mask 4 marks defStyleAttr as defaulted to 0 while attrs is kept.
        this(context, attrs, 0, 4, null);
    }

    // Substitutes default values for the arguments flagged in mask.
    public PressImageView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @JvmOverloads
    public PressImageView(@NotNull Context context) {
        // Mask 6 sets bits 2 and 4, so attrs becomes null and defStyleAttr 0.
        this(context, null, 0, 6, null);
    }
}
