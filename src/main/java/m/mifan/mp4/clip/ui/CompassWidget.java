/*
 * Inflates a layout that contains a pointer view and turns that pointer to show an angle. setAngle
 * stores the angle and sets the pointer's rotation to that angle plus a fixed offset. onLayout
 * re-centres the rotation pivot after every layout, once the pointer has a size. This replaces the
 * top-left pivot set in the constructor.
 */
package m.mifan.mp4.clip.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import m.mifan.mp4.clip.R;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 简单动态罗盘组件：只支持传入单指针角度。
 */
public final class CompassWidget extends FrameLayout {
    /**
     * Offset in degrees that setAngle adds. setAngle(28) rotates the pointer to 90, and
     * setAngle(-62) leaves it unrotated.
     */
    public final float baseAngle = 62.0f;

    @NotNull
    public final View pointerView;

    public float angle;

    @JvmOverloads
    public CompassWidget(@NotNull Context context) {
        // Mask 6 sets bits 2 and 4, so attrs and defStyleAttr both take their defaults. The next
        // constructor passes 4 and keeps the attrs it was given.
        this(context, null, 0, 6, null);
    }

    @JvmOverloads
    public CompassWidget(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    @JvmOverloads
    public CompassWidget(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_compass, this, true);
        View pointerView = findViewById(R.id.viewPointer);
        this.pointerView = pointerView;
        this.pointerView.setPivotX(0.0f);
        this.pointerView.setPivotY(0.0f);
    }

    // 默认参数构造：掩码位 2 表示 attrs 取默认值，位 4 表示 defStyleAttr 取默认值
    public CompassWidget(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final float getAngle() {
        return this.angle;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.pointerView.setPivotX(this.pointerView.getWidth() / 2.0f);
        this.pointerView.setPivotY(this.pointerView.getHeight() / 2.0f);
    }

    public final void setAngle(float f) {
        this.angle = f;
        this.pointerView.setRotation(this.baseAngle + f);
    }
}
