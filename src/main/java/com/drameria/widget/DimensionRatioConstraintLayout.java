/*
 * A ConstraintLayout that derives one side of its own size from the other, using the ratio in its
 * layout_constraintDimensionRatio attribute. The constructor parses a string such as "H,16:9" into
 * a side flag and a float ratio. onMeasure then rewrites the width or height spec to EXACTLY and
 * hands both specs to ConstraintLayout. Without an H or W prefix, measuring is left to
 * ConstraintLayout. With a prefix but no parseable ratio, the ratio stays 1.
 */
package com.drameria.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.MathUtils;
import org.jetbrains.annotations.NotNull;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.Nullable;

public final class DimensionRatioConstraintLayout extends ConstraintLayout {
	/**
	 * 0 means no forced side, 1 means height from width (H), and 2 means width from height (W).
	 */
	private int dimensionRatioSide;
	private float dimensionRatio = 1.0f;

	@JvmOverloads
	public DimensionRatioConstraintLayout(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);
		TypedArray se = context.obtainStyledAttributes(attributeSet, R.styleable.DimensionRatioConstraintLayout, defStyleAttr, 0);
		String string = se.getString(R.styleable.DimensionRatioConstraintLayout_layout_constraintDimensionRatio);
		if (!(string == null || string.length() == 0)) {
			String substring = string.substring(0, 1);
			this.dimensionRatioSide = Intrinsics.areEqual(substring, "H") ? 1 : Intrinsics.areEqual(substring, "W") ? 2 : 0;
			int colonIndex = StringsKt.indexOf(string, ':', 0, false);
			if (colonIndex > 0) {
				try {
					// The number starts at index 2, so the prefix must be one letter plus one
					// separator, as in "W,16:9". For "16:9" with no prefix, this substring is
					// empty and the parse throws.
					String substring2 = string.substring(2, colonIndex);
					float parseFloat = Float.parseFloat(substring2);
					String substring3 = string.substring(colonIndex + 1);
					float parseFloat2 = Float.parseFloat(substring3);
					// The ratio is stored as width/height for W and height/width for H. Example:
					// "W,16:9" gives 16/9 ≈ 1.78, and "H,16:9" gives 9/16 = 0.5625. abs drops any
					// signs.
					this.dimensionRatio = this.dimensionRatioSide == 1 ? Math.abs(parseFloat2 / parseFloat) : Math.abs(parseFloat / parseFloat2);
				} catch (Exception ignored) {
					// a malformed ratio keeps the default
				}
			}
		}
		se.recycle();
	}

	@JvmOverloads
	public DimensionRatioConstraintLayout(@NotNull Context context, @Nullable AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public DimensionRatioConstraintLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
		this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
	}

	@JvmOverloads
	public DimensionRatioConstraintLayout(@NotNull Context context) {
		this(context, null);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the derived side becomes EXACTLY. The other side keeps the parent's size and mode,
		// even UNSPECIFIED, where its size may be 0, which makes the derived side 0 as well.
		int side = this.dimensionRatioSide;
		if (side != 1) {
			if (side != 2) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				return;
			}
			// For W, height 900 with ratio 1.78 gives width 1600. Both sizes go to super with the
			// padding in them, the width exact and the height's mode kept.
			int size = MeasureSpec.getSize(heightMeasureSpec);
			int width = MathUtils.roundToInt(((float) size) * this.dimensionRatio);
			int mode = MeasureSpec.EXACTLY;
			int mode2 = MeasureSpec.getMode(heightMeasureSpec);
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, mode);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, mode2);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// For H, width 1600 with ratio 0.5625 gives height 900, which is exact.
		int size2 = MeasureSpec.getSize(widthMeasureSpec);
		int mode3 = MeasureSpec.getMode(widthMeasureSpec);
		int mode4 = MeasureSpec.EXACTLY;
		int height = MathUtils.roundToInt(((float) size2) * this.dimensionRatio);
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(size2, mode3);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, mode4);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
