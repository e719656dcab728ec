/*
 * LinearLayoutManager whose constructors take a nullable context and optional attributes, all
 * leading to the four-argument super constructor. It also gives new item views full-width,
 * wrap-content-height layout params.
 */
package com.renvofen.common.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NiceLinearLayoutManager extends LinearLayoutManager {

    @JvmOverloads
    public NiceLinearLayoutManager(@Nullable Context context) {
        // Mask 14 is 2+4+8, so attr, defStyleAttr and defStyleRes all take their defaults.
        this(context, (AttributeSet) null, 0, 0, 14, null);
    }

    @JvmOverloads
    public NiceLinearLayoutManager(@Nullable Context context, @Nullable AttributeSet attr) {
        // Mask 12 is 4+8, so attr is kept and both style values default to 0.
        this(context, attr, 0, 0, 12, null);
    }

    @JvmOverloads
    public NiceLinearLayoutManager(@Nullable Context context, @Nullable AttributeSet attr, int defStyleAttr) {
        // Mask 8 keeps attr and defStyleAttr and defaults only defStyleRes to 0.
        this(context, attr, defStyleAttr, 0, 8, null);
    }

    // Default item params: match parent width, wrap content height, as RecyclerView.LayoutParams.
    @NotNull
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public NiceLinearLayoutManager(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes, int defaultsMask, DefaultConstructorMarker marker) {
        // Each set bit replaces its argument with null or 0, and the marker is never read.
        this(context, (defaultsMask & 2) != 0 ? (AttributeSet)null : attr, (defaultsMask & 4) != 0 ? 0 : defStyleAttr, (defaultsMask & 8) != 0 ? 0 : defStyleRes);
    }

    @JvmOverloads
    public NiceLinearLayoutManager(@Nullable Context context, @Nullable AttributeSet attr, int defStyleAttr, int defStyleRes) {

        super(context, attr, defStyleAttr, defStyleRes);
    }

}
