/*
 * Builds a full-width preference-list header row, inflating HeaderBinding into itself with a gray
 * background and 16 by 12 dp padding. bind stores the Preference and copies its title into the
 * binding's title view, and a click hands this view to that preference's accept. bind has to run
 * before any click, because the listener reads the preference field, which is null until then.
 * unbind does nothing, so the last bound preference stays attached.
 */
package com.renvofen.dashcamplayer.adapter.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drameria.acase.preferences.Preference;
import com.renvofen.dashcamplayer.R;

import kotlin.jvm.JvmOverloads;
import unnamed.HeaderBinding;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import unnamed.PreferenceItemView;
import unnamed.ViewUtilsKt;

public final class HeaderView extends FrameLayout implements PreferenceItemView {
    public HeaderBinding binding;
    public Preference preference;

    @JvmOverloads
    public HeaderView(@NotNull Context context) {
        this(context, null, 0);
    }

    @JvmOverloads
    public HeaderView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @JvmOverloads
    public HeaderView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as the parent attaches the layout's views directly under this
        // FrameLayout.
        this.binding = HeaderBinding.inflate(LayoutInflater.from(context), this);

        MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A top margin of 0 dp leaves no gap above the header.
        params.topMargin = ViewUtilsKt.dpToPx(context, 0f);
        setLayoutParams(params);

        setBackgroundColor(ViewUtilsKt.getColorFromView(this, R.color.line_gray_color));
        setPadding(ViewUtilsKt.dpToPx(context, 16f), ViewUtilsKt.dpToPx(context, 12f), ViewUtilsKt.dpToPx(context, 16f), ViewUtilsKt.dpToPx(context, 12f));

        // The lambda reads the preference field at click time, so rebinding to a new preference
        // redirects clicks without replacing the listener.
        setOnClickListener(v -> {
            preference.accept(HeaderView.this);
        });
    }

    /**
     * This dereferences preference, so it only works after bind has set it.
     */
    private final void refreshTitle() {
        binding.title.setText(preference.getTitle());
    }

    @Override
    public void bind(@NotNull Preference pref) {
        this.preference = pref;
        refreshTitle();
    }

    @Override
    public void unbind() {

    }

    @Override
    @NotNull
    public View getView() {
        // The header is its own row view, so no wrapper is returned.
        return this;
    }
}
