/*
 * Inflates a dashboard layout into this frame and exposes setters that write the angle text, the
 * speed text with a rotated needle, and the unit label. Every constructor chains down to the
 * three-argument one, the only one that inflates and stores the binding, so the setters can be
 * called as soon as construction ends.
 */
package com.renvofen.dashcamplayer.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.renvofen.dashcamplayer.R;

import unnamed.DashboardSpeedBinding;
import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressLint("SetTextI18n")
public final class DashboardSpeedView extends FrameLayout {

    @NotNull
    public final DashboardSpeedBinding binding;

    @JvmOverloads
    public DashboardSpeedView(@NotNull Context context) {
        // Mask 6 has bits 2 and 4 set, so both attrs and defStyleAttr fall back to their defaults,
        // null and 0.
        this(context, null, 0, 6, null);
    }

    @JvmOverloads
    public DashboardSpeedView(@NotNull Context context, @Nullable AttributeSet attrs) {
        // Mask 4 defaults only defStyleAttr to 0 and keeps the given attrs.
        this(context, attrs, 0, 4, null);
    }

    @JvmOverloads
    public DashboardSpeedView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing true attaches the inflated views as children of this frame, so no separate
        // addView is needed.
        DashboardSpeedBinding inflate = DashboardSpeedBinding.inflate(LayoutInflater.from(context), this, true);
        this.binding = inflate;
    }

    // Fills in the default arguments selected by the bit mask.
    public DashboardSpeedView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final void setAngle(float f) {
        this.binding.angleText.setText(f + "°");
    }

    public final void setSpeed(float f) {
        this.binding.speedText.setText(String.valueOf(f));
        // The needle angle is linear in speed, f / 270 * 180 - 175: speed 0 gives -175, 135 gives
        // -85 and 270 gives 5 degrees.
        this.binding.pointer.setRotation(((f / 270.0F) * (float) 180) - 175);
    }

    public final void setSpeedUnit(@NotNull String str) {
        // The label is the localized speed string followed by the unit in parentheses.
        this.binding.speedUnitText.setText(getContext().getString(R.string.text_speed_hour) + "(" + str + ")");
    }
}
