/*
 * Draws one bitmap with its top-left corner at a stored offset. setBitmapShow stores the bitmap
 * and offset, then invalidates so the next onDraw paints it with no Paint object; until then
 * onDraw draws only what the base View draws.
 */
package com.drameria.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PointView extends View {

    /**
     * Null until setBitmapShow is first called; onDraw skips drawing while it is null.
     */
    @Nullable
    private Bitmap showPic;
    private float startX;
    private float startY;

    @JvmOverloads
    public PointView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Default-argument constructor: bit 2 drops attrs, bit 4 drops defStyleAttr
    public PointView(Context context, AttributeSet attrs, int defStyleAttr, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attrs, (i2 & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public void onDraw(@NotNull Canvas canvas) {
        // Dereferencing canvas makes a null argument throw NullPointerException here, before any
        // drawing.
        canvas.getClass();
        super.onDraw(canvas);
        if (showPic != null) {
            canvas.drawBitmap(showPic, startX, startY, null);
        }
    }

    @JvmOverloads
    public PointView(@NotNull Context context) {
        // Mask 6 has bits 2 and 4 set, so both attrs and defStyleAttr fall back to null and 0.
        this(context, null, 0, 6, null);
    }

    @JvmOverloads
    public PointView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public final void setBitmapShow(@NotNull Bitmap bit, float startX, float startY) {
        // Throws NullPointerException for a null bitmap before any field changes.
        bit.getClass();
        this.showPic = bit;
        this.startX = startX;
        this.startY = startY;
        // Without this the new bitmap and offset appear only when something else triggers a
        // redraw.
        invalidate();
    }
}
