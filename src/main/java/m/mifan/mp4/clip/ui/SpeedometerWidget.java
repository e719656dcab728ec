/*
 * Draws a speed dial from an inflated layout with a pointer view and two text views. setSpeed
 * clamps the value, rotates the pointer and moves it along its ConstraintLayout circle constraint,
 * then writes the unit and the number into the texts. The constructor sets the pivot to the
 * top-left corner. Every layout pass then moves it to the pointer's centre, so once the pointer is
 * measured it turns about its middle.
 */
package m.mifan.mp4.clip.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import m.mifan.mp4.clip.R;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import kotlin.ranges.RangesKt;
import org.jetbrains.annotations.Nullable;

public final class SpeedometerWidget extends FrameLayout {

    public int speed;

    /**
     * Circle-constraint angle of the pointer's position at speed 0; setSpeed adds the speed offset
     * to it.
     */
    public final float minAngle;

    /**
     * Rotation of the pointer at speed 0.
     */
    public final float angleOffset;

    @SuppressLint("SetTextI18n")
    public final void setSpeed(int speed) {

        // Clamps the speed to 0..240; at 45/40 degrees per unit, that range sweeps 270 degrees.
        speed = RangesKt.coerceAtMost(speed, 240);
        this.speed = RangesKt.coerceAtLeast(speed, 0);
        // Integer arithmetic drops the fraction: speed 100 gives 4500/40 = 112, so the angle is
        // 432, wrapped to 72. The largest case, 240, gives 320 + 270 = 590, so one subtraction of
        // 360 always brings the angle below 360.
        float angle = angleOffset + ( 45 * this.speed ) / 40 ;
        if (angle > 360) {
            angle -= 360;
        }
        this.pointerView.setRotation(angle);
        this.unitText.setText(speedUnit);
        this.speedText.setText(String.valueOf(this.speed));

        final ViewGroup.LayoutParams layoutParams = pointerView.getLayoutParams();
        layoutParams.getClass();
        // The cast requires the pointer's parent in widget_speedometer to be a ConstraintLayout.
        // circleAngle places the pointer on its circle constraint; for example, speed 240 gives
        // 225 + 270 = 495, wrapped to 135.
        ConstraintLayout.LayoutParams newLayoutParams = (ConstraintLayout.LayoutParams) layoutParams;
        float angle2 = minAngle + ( 45 * this.speed ) / 40 ;
        if (angle2 > 360) {
            angle2 -= 360;
        }
        newLayoutParams.circleAngle = angle2;
        this.pointerView.setLayoutParams(newLayoutParams);
    }

    @NotNull
    public String speedUnit;
    @NotNull
    public final View pointerView;
    @NotNull
    public final TextView unitText;
    @NotNull
    public final TextView speedText;

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);
        // A centred pivot needs the measured size, so it is set here rather than in the
        // constructor.
        this.pointerView.setPivotX(this.pointerView.getWidth() / 2.0F);
        this.pointerView.setPivotY(this.pointerView.getHeight() / 2.0F);
    }

    @JvmOverloads
    public SpeedometerWidget(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        this.minAngle = 225.0F;
        this.angleOffset = 320.0F;
        this.speedUnit = "km/h";
        LayoutInflater.from(context).inflate(R.layout.widget_speedometer, this, true);
        View findViewById= this.findViewById(R.id.viewPointer);
        findViewById.getClass();
        this.pointerView = findViewById;
        findViewById= this.findViewById(R.id.viewTextSpeed);
        findViewById.getClass();
        this.unitText = (TextView)findViewById;
        findViewById= this.findViewById(R.id.viewTextSpeed1);
        findViewById.getClass();
        this.speedText = (TextView)findViewById;
        this.pointerView.setPivotX(0.0F);
        this.pointerView.setPivotY(0.0F);
    }

    public SpeedometerWidget(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    @JvmOverloads
    public SpeedometerWidget(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
    }

    @JvmOverloads
    public SpeedometerWidget(@NotNull Context context) {
        this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
    }

    public final int getSpeed() {
        return this.speed;
    }

    @NotNull
    public final String getSpeedUnit() {
        return this.speedUnit;
    }

    /**
     * Only stores the value; unitText shows it at the next setSpeed call.
     */
    public final void setSpeedUnit(@NotNull String value) {
        this.speedUnit = value;

    }
}
