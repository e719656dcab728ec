/*
 * Shows a GroupItem's title in a bold, black text view when one arrives through the listener's
 * onResult callback. onStarted, onPaused, onCanceled and setDownloaded are empty, so those events
 * leave the view unchanged. The one- and two-argument constructors pass a null attribute set and a
 * zero default style on to the three-argument one, which sets the padding, colour and bold text.
 */
package com.renvofen.dashcamplayer.adapter.preference;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.renvofen.dashcamplayer.bean.GroupItem;

import kotlin.jvm.JvmOverloads;
import unnamed.DensityUtils;
import unnamed.DownloadListener2;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GroupItemView extends androidx.appcompat.widget.AppCompatTextView implements DownloadListener2<GroupItem> {
    @JvmOverloads
    public GroupItemView(@NotNull Context context) {
        this(context, null, 0);
    }

    @Override
    public void onStarted(boolean paused) {

    }

    @Override
    public void onPaused(boolean canceled) {

    }

    @Override
    public void onCanceled(boolean uncompleted) {

    }

    @Override
    public void onResult(@NotNull GroupItem result) {
        // Each result replaces the previous text, so reusing the view for another item just
        // overwrites the title.
        setText(result.getTitle());
    }

    @JvmOverloads
    public GroupItemView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setDownloaded(boolean flag) {

    }

    @JvmOverloads
    public GroupItemView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Vertical padding is twice the horizontal: 10 on top and bottom, 5 on the sides, both
        // converted by DensityUtils.dp2px.
        int i = DensityUtils.dp2px(10f);
        int p = DensityUtils.dp2px(5f);
        setPadding(p, i, p, i);
        setTextColor(Color.BLACK);
        // Fake bold thickens the strokes in the paint itself, so no bold typeface has to be
        // loaded.
        getPaint().setFakeBoldText(true);
    }
}
