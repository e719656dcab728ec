/*
 * A VideoView that takes whatever size its parent offers instead of fitting the video's aspect
 * ratio. onMeasure passes 0 as the preferred size to getDefaultSize, so each side gets the spec
 * size under AT_MOST or EXACTLY and 0 under UNSPECIFIED.
 */
package com.drameria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CustomVideoView extends VideoView {

	@JvmOverloads
	public CustomVideoView(@NotNull Context context) {
		this(context,null,0);
	}

	@JvmOverloads
	public CustomVideoView(@NotNull Context context, @Nullable AttributeSet attr) {
		this(context,attr,0);
	}

	@JvmOverloads
	public CustomVideoView(@NotNull Context context, @Nullable AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	/**
	 * Bit 2 of mask swaps in null attributes and bit 4 a zero style.
	 */
	public CustomVideoView(Context context, AttributeSet attr, int defStyle, int mask, DefaultConstructorMarker marker) {
		this(context, (mask & 2) != 0 ? null : attr, (mask & 4) != 0 ? 0 : defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
	}

}
