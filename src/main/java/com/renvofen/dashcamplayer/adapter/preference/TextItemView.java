/*
 * Builds a read-only preference row that shows a title and a summary on a white background. The
 * constructor inflates the binding and sets layout parameters, padding and vertical centering.
 * Unlike the other rows, it sets no click listener and bind takes any Preference without a cast.
 * Before display, every '#' in the summary is turned into a space.
 */
package com.renvofen.dashcamplayer.adapter.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.drameria.acase.preferences.Preference;
import com.renvofen.dashcamplayer.R;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.PreferenceItemView;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.text.StringsKt;
import unnamed.TextItemBinding;
import unnamed.ViewUtilsKt;

public final class TextItemView extends LinearLayout implements PreferenceItemView {
    /**
     * Assigned once in the constructor and read by bindData for the title and summary views.
     */
    public TextItemBinding binding;
    public Preference preference;

    private final void bindData() {
        String summary = preference.getSummary();
        // The check skips the replace when there is no '#'; otherwise all occurrences are
        // replaced, so "a#b#c" is shown as "a b c".
        if (StringsKt.contains(summary, "#", false)) {
            summary = StringsKt.replace(summary, "#", " ", false);
        }
        // Logs the stored summary next to the displayed one, so the two forms can be compared.
        System.out.println("shafdyayusdfv ="+preference.getTitle()+" ="+preference.getSummary()+" ="+summary);
        binding.titleView.setText(preference.getTitle());
        binding.summaryView.setText(summary);
    }

    @JvmOverloads
    public TextItemView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = TextItemBinding.inflate(inflater, this);
        // Uses a plain colour resource instead of the selector the other rows use, matching the
        // fact that this row takes no clicks.
        setBackgroundResource(R.color.colorWhite);
        MarginLayoutParams layoutParams = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ViewUtilsKt.dpToPx(context, (float) 0.0F);
        setLayoutParams(layoutParams);
        setPadding(ViewUtilsKt.dpToPx(context, 16.0F), ViewUtilsKt.dpToPx(context, 12.0F), ViewUtilsKt.dpToPx(context, 16.0F), ViewUtilsKt.dpToPx(context, 12.0F));
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    @NotNull
    public View getView() {
        return (View)this;
    }

    @Override
    public void bind(@NotNull Preference preference) {
        this.preference = preference;
        bindData();
    }

    @Override
    public void unbind() {
    }

    // Applies the default arguments selected by the mask bits.
    public TextItemView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @JvmOverloads
    public TextItemView(@NotNull Context context, @Nullable AttributeSet attrs) {
        // Mask 4 keeps the given attrs and forces defStyleAttr to 0.
        this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
    }

    @JvmOverloads
    public TextItemView(@NotNull Context context) {
        // Mask 6 replaces both attrs and defStyleAttr, giving (context, null, 0).
        this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
    }
}
