/*
 * Draws a circular progress ring: a full circle in the track colour, with an arc in the progress
 * colour laid over it from twelve o'clock running clockwise. Stroke width and both colours are
 * read from XML attributes once, at construction. setProgress turns progress/max into a sweep
 * angle and invalidates the view. onDraw paints both shapes with one shared Paint whose colour is
 * switched between them.
 */
package com.drameria.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CircleProgressView extends View {
	private final Paint paint = new Paint();
	private float strokeWidth;
	private int strokeColor;
	private int strokeProgressColor;
	private float sweepAngle;
	/**
	 * Inset of half the stroke, so the stroke, which is centred on its path, stays inside the view
	 * bounds.
	 */
	private float strokeHalf;
	private int max;
	private int progress;

	@JvmOverloads
	public CircleProgressView(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);
		this.paint.setAntiAlias(true);
		TypedArray se = context.obtainStyledAttributes(attributeSet, R.styleable.CircleProgressView, defStyleAttr, 0);
		this.strokeWidth = se.getDimension(R.styleable.CircleProgressView_strokeWidth, this.strokeWidth);
		this.strokeColor = se.getColor(R.styleable.CircleProgressView_strokeColor, this.strokeColor);
		this.strokeProgressColor = se.getColor(R.styleable.CircleProgressView_strokeProgressColor, this.strokeProgressColor);
		se.recycle();

		// strokeWidth stays 0 when the attribute is absent, and a Paint stroke width of 0 draws a
		// hairline.
		this.strokeHalf = this.strokeWidth / 2.0f;
		this.paint.setStrokeWidth(this.strokeWidth);
		this.paint.setStyle(Paint.Style.STROKE);
		this.max = 100;
	}

	@JvmOverloads
	public CircleProgressView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	/**
	 * Bit 2 of mask swaps in a null attribute set and bit 4 a zero style, then the call goes to
	 * the three-argument constructor.
	 */
	public CircleProgressView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
		this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
	}

	@JvmOverloads
	public CircleProgressView(@NotNull Context context) {
		this(context, null);
	}

	private void drawView(Canvas canvas) {
		// Both centre coordinates come from half the width, while the arc's oval uses width and
		// height, so circle and arc line up when the view is square.
		float width = ((float) getWidth()) / 2.0f;
		float center = width;
		this.paint.setColor(this.strokeColor);
		float radius = width - this.strokeHalf;
		canvas.drawCircle(center, center, radius, this.paint);
		this.paint.setColor(this.strokeProgressColor);
		canvas.drawArc(this.strokeHalf, this.strokeHalf, ((float) getWidth()) - this.strokeHalf, ((float) getHeight()) - this.strokeHalf, -90.0f, this.sweepAngle, false, this.paint);
	}

	public final int getMax() {
		return this.max;
	}

	public final void setMax(int i) {
		this.max = i;
		invalidate();
	}

	public final int getProgress() {
		return this.progress;
	}

	/**
	 * Values above max are ignored and the old progress stays. Example: max 100, progress 25 gives
	 * a sweep of 90 degrees. setMax does not recompute the sweep, so a new max shows only after
	 * the next setProgress.
	 */
	public final void setProgress(int i) {
		if (i <= this.max) {
			this.progress = i;
			this.sweepAngle = (float) i / this.max * 360.0f;
			invalidate();
		}
	}

	@Override
	public void onDraw(@NotNull Canvas canvas) {
		super.onDraw(canvas);
		drawView(canvas);
	}
}
