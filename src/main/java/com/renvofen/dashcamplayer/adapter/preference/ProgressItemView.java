/*
 * Builds a preference row that shows a title, a summary and a seek bar, and writes the bar's value
 * back to its preference. The constructor inflates the binding into this layout, sets the row's
 * background, margins and padding, and makes a click on the row pass the row to the preference's
 * accept method. bind casts the generic Preference to ProgressPreference and fills the views.
 * Releasing the bar copies its position into the summary and the preference value, then sends a
 * change notice. bind must run before any click, since the click listener reads the preference
 * field.
 */
package com.renvofen.dashcamplayer.adapter.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.drameria.acase.preferences.Preference;
import com.renvofen.dashcamplayer.R;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.PreferenceItemView;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import unnamed.ProgressItemBinding;
import unnamed.ProgressPreference;
import unnamed.ViewUtilsKt;
import unnamed.NumberParseKt;

public final class ProgressItemView extends LinearLayout implements PreferenceItemView {
    @NotNull
    public final ProgressItemBinding binding;
    public ProgressPreference preference;

    @JvmOverloads
    public ProgressItemView(@NotNull Context context) {
        this(context, null);
    }

    @JvmOverloads
    public ProgressItemView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Applies the default arguments selected by the mask bits.
    public ProgressItemView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 swaps attrs for null and bit 4 swaps defStyleAttr for 0, so mask 6 always gives
        // (context, null, 0) whatever was passed.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @JvmOverloads
    public ProgressItemView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates the row layout with this view as parent, so the title, summary and bar views
        // become children of this row and are reached through binding.
        binding = ProgressItemBinding.inflate(inflater, this);

        setBackgroundResource(R.drawable.selector_item_background);

        MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = ViewUtilsKt.dpToPx(context, (float) 0);
        setLayoutParams(lp);

        setPadding(
                ViewUtilsKt.dpToPx(context, 16f),
                ViewUtilsKt.dpToPx(context, 12f),
                ViewUtilsKt.dpToPx(context, 16f),
                ViewUtilsKt.dpToPx(context, 12f)
        );

        setGravity(Gravity.CENTER_VERTICAL);

        // The whole row is clickable, so the preference is notified on any tap, not only on the
        // bar.
        setOnClickListener(view -> {
            preference.accept(ProgressItemView.this);
        });

    }

    private void bindData() {
        binding.titleView.setText(preference.getTitle());
        binding.summaryView.setText(preference.getSummary());
        // The maximum is stored as text, and a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        binding.progressBar.setMax(Integer.parseInt(preference.getMax()));
        // The summary text doubles as the current value: a summary of "35" places the bar at 35,
        // and when parsing gives null the bar starts at 0.
        Integer progress = NumberParseKt.parseIntOrNull(preference.getSummary());
        binding.progressBar.setProgress(progress != null ? progress.intValue() : 0);

        System.out.println("fdtygusiafyhgasuyfgsduyf ="+preference.getKey()+"  ="+preference.getSummary()+"  ="+preference.getHint());

        // A SeekBar holds one change listener, so each bind replaces the previous one rather than
        // adding another.
        binding.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the release of the bar acts, so dragging updates nothing until the finger
                // lifts; releasing at 42 sets both the summary and the value to "42".
                binding.summaryView.setText(String.valueOf(seekBar != null ? Integer.valueOf(seekBar.getProgress()) : null));
                preference.setValue(String.valueOf(seekBar != null ? Integer.valueOf(seekBar.getProgress()) : null));
                // Runs after setValue so that whoever receives the notice sees the new value.
                Preference.notifyChangeDefault(preference, false, null, 3, null);
            }
        });

    }

    @Override
    public void bind(@NotNull Preference preference) {
        // The cast throws ClassCastException if the adapter binds any other Preference type to
        // this row.
        this.preference = (ProgressPreference) preference;
        bindData();
    }

    @Override
    public void unbind() {

    }

    @NotNull
    @Override
    public View getView() {
        return this;
    }
}
