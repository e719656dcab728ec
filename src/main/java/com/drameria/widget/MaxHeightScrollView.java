/*
 * A NestedScrollView capped at half the display height. When the parent offers more height than
 * that, onMeasure swaps in an AT_MOST spec at the cap. Content shorter than the cap still wraps,
 * and longer content scrolls inside the cap.
 */
package com.drameria.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MaxHeightScrollView extends NestedScrollView {
	private int maxHeight;


	@JvmOverloads
	public MaxHeightScrollView(@NotNull Context context) {
		this(context, null, 0, 6, null);
	}

	@JvmOverloads
	public MaxHeightScrollView(@NotNull Context context, @Nullable AttributeSet attr) {
		this(context, attr, 0, 4, null);
	}

	@JvmOverloads
	public MaxHeightScrollView(@NotNull Context context, @Nullable AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		// Read once at construction from the display metrics.
		this.maxHeight = context.getResources().getDisplayMetrics().heightPixels / 2;


	}

	public MaxHeightScrollView(Context context, AttributeSet attr, int defStyle, int mask, DefaultConstructorMarker marker) {
		this(context, (mask & 2) != 0 ? null : attr, (mask & 4) != 0 ? 0 : defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (this.maxHeight > 0) {
			int size = MeasureSpec.getSize(heightMeasureSpec);
			String sb = "==== MaxHeightCardView  measuredHeight=" + size + "  maxHeight=" + this.maxHeight;
			System.out.println((Object) sb);
			if (size > this.maxHeight) {
				// Integer.MIN_VALUE has the bit pattern of MeasureSpec.AT_MOST. Example: a 2400 px
				// display gives a cap of 1200. An offered 2000 becomes at most 1200, and an
				// offered 800 is left as it is, mode included.
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.maxHeight, Integer.MIN_VALUE);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
