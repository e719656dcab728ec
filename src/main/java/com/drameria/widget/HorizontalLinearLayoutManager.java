/*
 * A LinearLayoutManager whose default item layout params are MATCH_PARENT wide and WRAP_CONTENT
 * tall (-1 and -2); the one-argument LinearLayoutManager constructor leaves it vertical.
 */
package com.drameria.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HorizontalLinearLayoutManager extends LinearLayoutManager {

	public HorizontalLinearLayoutManager(@Nullable Context context) {
		super(context);
	}

	@Override
	@NotNull
	public RecyclerView.LayoutParams generateDefaultLayoutParams() {
		return new RecyclerView.LayoutParams(-1, -2);
	}
}
