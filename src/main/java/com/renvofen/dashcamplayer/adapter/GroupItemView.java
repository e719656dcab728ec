/*
 * Shows a group's title as bold, padded text, set when onResult receives a GroupItem; the other
 * listener callbacks are accepted and do nothing. The one- and two-argument constructors pass a
 * bit mask to the five-argument constructor, which replaces the masked arguments with defaults
 * before the three-argument constructor applies padding, color and bold.
 */
package com.renvofen.dashcamplayer.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.renvofen.dashcamplayer.bean.GroupItem;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DownloadListener2;
import unnamed.DensityUtils;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

public final class GroupItemView extends AppCompatTextView implements DownloadListener2<GroupItem> {
    @JvmOverloads
    public GroupItemView(@NotNull Context context) {
        this(context, null, 0, 6, null);
    }

    @JvmOverloads
    public GroupItemView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    @JvmOverloads
    public GroupItemView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Padding is converted from dp to pixels, 10 on top and bottom and 5 on the sides, so the
        // spacing stays the same across screen densities.
        int vertical = DensityUtils.dp2px(10.0f);
        int horizontal = DensityUtils.dp2px(5.0f);
        setPadding(horizontal, vertical, horizontal, vertical);
        // Fully opaque black, given as an ARGB int.
        setTextColor(-16777216);
        getPaint().setFakeBoldText(true);
    }

    public /* synthetic */ GroupItemView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Each set bit in mask swaps its argument for a default: bit value 2 gives a null
        // attributeSet and bit value 4 gives a defStyleAttr of 0. For example, the one-argument
        // constructor passes 6 and resets both, while the two-argument constructor passes 4 and
        // keeps attrs.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public void onStarted(boolean isStarted) {

    }

    @Override
    public void onPaused(boolean isPaused) {

    }

    @Override
    public void onCanceled(boolean isCanceled) {

    }

    @Override
    public void onResult(@NotNull GroupItem data) {
        System.out.println((Object) ("idstgfuy7dgifydu " + data.getTitle()));
        setText(data.getTitle());
    }

    @Override
    public void setDownloaded(boolean isDownloaded) {

    }
}
