/*
 * Builds a preference row with a title, an optional description and a switch, kept in step with a
 * SwitchPreference. The constructor inflates the binding, sets background, margins, padding and
 * vertical centering, and gives the switch itself a click listener that passes the row to the
 * preference's accept method. bind casts the preference and refreshes the title, the switch state
 * and the description visibility. The one- and two-argument constructors reach the full one
 * through the mask constructor, filling the missing arguments with null and 0.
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
import unnamed.SwitchItemBinding;
import unnamed.SwitchPreference;
import unnamed.ViewUtilsKt;

/**
 * Switch 类型 Preference 的自定义 View
 */
public final class SwitchItemView extends LinearLayout implements PreferenceItemView {
    @NotNull
    public final SwitchItemBinding binding;
    public SwitchPreference preference;

    @JvmOverloads
    public SwitchItemView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = SwitchItemBinding.inflate(inflater, this);
        setBackgroundResource(R.drawable.selector_item_background);
        MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = ViewUtilsKt.dpToPx(context, (float) 0.0F);
        setLayoutParams(lp);
        setPadding(ViewUtilsKt.dpToPx(context, 16.0F), ViewUtilsKt.dpToPx(context, 12.0F), ViewUtilsKt.dpToPx(context, 16.0F), ViewUtilsKt.dpToPx(context, 12.0F));
        setGravity(Gravity.CENTER_VERTICAL);
        // Only taps on the switch reach the preference, not taps elsewhere on the row; preference
        // must already be set by bind.
        binding.switchView.setOnClickListener((OnClickListener) (new OnClickListener() {
            public final void onClick(View it) {
                SwitchItemView.this.preference.accept(SwitchItemView.this);
            }
        }));
    }

    // Applies the default arguments selected by the mask bits.
    public SwitchItemView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Mask 6 gives (context, null, 0), and mask 4 keeps attrs but forces defStyleAttr to 0.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @JvmOverloads
    public SwitchItemView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
    }

    @JvmOverloads
    public SwitchItemView(@NotNull Context context) {
        this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
    }

    private final void bindData() {
        binding.titleView.setText(preference.getTitle());
        System.out.println("ohgjhiopfjhifgo "+preference.getKey()+" "+preference.isChecked());
        boolean isChecked = binding.switchView.isChecked();
        // The switch is changed only when it disagrees with the preference: a switch that is on
        // while isChecked is false is turned off, and an agreeing switch is left untouched.
        if (isChecked != preference.isChecked()) {
            binding.switchView.setChecked(preference.isChecked());
        }

        // An empty description hides the view with GONE, so it takes no space in the row; any
        // other text is shown.
        if (preference.getDescription().length() > 0) {
            binding.descriptionView.setVisibility(View.VISIBLE);
            binding.descriptionView.setText(preference.getDescription());
        } else {
            binding.descriptionView.setVisibility(View.GONE);
        }

    }

    @Override
    @NotNull
    public View getView() {
        return (View)this;
    }

    @Override
    public void bind(@NotNull Preference preference) {
        // The cast throws ClassCastException for any preference that is not a SwitchPreference.
        this.preference = (SwitchPreference)preference;
        bindData();
    }

    @Override
    public void unbind() {
    }
}
