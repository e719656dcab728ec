/*
 * Shows one preference as a clickable settings row and edits list-type preferences through
 * dialogs. bind stores the preference and calls refreshDisplay, which fills the title, an optional
 * hint and a value text chosen by key: a percentage for EV and slide, today's date for
 * date_format, the display value for AWB, and the summary otherwise. A click passes the row to the
 * preference's accept method, and showEditor opens either a seek-bar dialog or the radio-list
 * dialog built by showListDialog, the latter sometimes behind a confirmation dialog. The confirm
 * handlers write the chosen option's value back and call refreshDisplay, so a preference must be
 * bound before any display or editor method runs.
 */
package com.renvofen.dashcamplayer.adapter.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.drameria.acase.preferences.Preference;
import com.renvofen.dashcamplayer.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import unnamed.CustomDialog;
import kotlin.jvm.JvmOverloads;
import unnamed.DeviceConfig;
import unnamed.ErrorLog2;
import unnamed.ListBinding;
import unnamed.ListOption;
import unnamed.ListPreference;
import unnamed.PreferenceItemView;
import kotlin.text.StringsKt;
import unnamed.ViewUtilsKt;
import kotlin.Unit;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.ArraysKt;

public final class ListItemView extends LinearLayout implements PreferenceItemView {
    /**
     * Set only by bind; every other method reads it without a null check, and the list paths cast
     * it to ListPreference.
     */
    public Preference preference;
    /**
     * Inflated with this row as parent in the constructor; refreshDisplay writes its title, hint
     * and value views.
     */
    public ListBinding mBinding;

    /**
     * Inflates the binding into this row, then sets the background selector, 16dp horizontal and
     * 12dp vertical padding and vertical centering, and makes the whole row clickable.
     */
    @JvmOverloads
    public ListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ListBinding inflate = ListBinding.inflate(LayoutInflater.from(context), this);
        this.mBinding = inflate;
        setBackgroundResource(R.drawable.selector_item_background);
        // The row fills the width and wraps its height.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ViewUtilsKt.dpToPx(context, 0.0f);
        setLayoutParams(layoutParams);
        setPadding(ViewUtilsKt.dpToPx(context, 16.0f), ViewUtilsKt.dpToPx(context, 12.0f), ViewUtilsKt.dpToPx(context, 16.0f), ViewUtilsKt.dpToPx(context, 12.0f));
        setGravity(Gravity.CENTER_VERTICAL);
        setOnClickListener(it -> _init_$lambda$0(this, it));
    }

    /**
     * Default-argument bridge: mask bit 2 replaces attrs with null and bit 4 replaces defStyle
     * with 0, so mask 6 from the one-argument constructor yields (context, null, 0) and mask 4
     * keeps attrs but zeroes defStyle.
     */
    public ListItemView(Context context, AttributeSet attributeSet, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    @JvmOverloads
    public ListItemView(Context context) {
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    @JvmOverloads
    public ListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }

    /**
     * Click handler that passes this row to the preference's accept method.
     */
    public static void _init_$lambda$0(ListItemView this$0, View it) {
        this$0.preference.accept(this$0);
    }

    /**
     * Every branch of the labelled block computeFormat assigns format and breaks out of it; only
     * after the block are the value text and its width set, so a branch that returns early leaves
     * the old value shown.
     */
    private final void refreshDisplay() {
        mBinding.title.setText(this.preference.getTitle());
        // The hint is set to GONE when the description is empty, so an empty hint takes no space
        // in the row.
        int length = this.preference.getDescription().length();
        if (length > 0) {
            mBinding.hint.setVisibility(View.VISIBLE);
            mBinding.hint.setText(this.preference.getDescription());
        } else {
            mBinding.hint.setVisibility(View.GONE);
        }
        String key = this.preference.getKey();
        String format;
        computeFormat:
        {
            // Switching on the hash and then checking equals guards against collisions; a key that
            // lands in a case but differs from its string falls through to the slide check below.
            switch (key.hashCode()) {
                case 2225:
                    if (key.equals("EV")) {
                        // On a version containing YBTY the percentage grows with the option index:
                        // with 5 options and the value at index 1 it is 1*100/4 = 25%. If no
                        // option matches the value, an error is logged and the method returns
                        // before the value text is touched.
                        if (StringsKt.contains(DeviceConfig.instance.getVersion(), "YBTY", false)) {
                            for (ListOption listOption : ((ListPreference) this.preference).getOptions()) {
                                if (Objects.equals(listOption.getValue(), ((ListPreference) this.preference).getValue())) {
                                    int currentIndex = ArraysKt.indexOf(((ListPreference) this.preference).getOptions(), listOption);
                                    format = currentIndex * 100 / (((ListPreference) this.preference).getOptions().length - 1) + "%";
                                    break computeFormat;
                                }
                            }
                            ErrorLog2.logError("Array contains no element matching the predicate.");
                            return;
                        }
                        // Without YBTY a missing match shows 0% instead of returning. With 5
                        // options and the value at index 1, maxProgress is 4 and the text is
                        // (4-1)*100/4 = 75%, using integer division.
                        ListOption[] options2 = ((ListPreference) this.preference).getOptions();
                        ListOption listOption4 = null;
                        for (ListOption listOption3 : options2) {
                            if (Objects.equals(listOption3.getValue(), ((ListPreference) this.preference).getValue())) {
                                listOption4 = listOption3;
                                break;
                            }
                        }
                        if (listOption4 == null) {
                            format = "0%";
                            break computeFormat;
                        }
                        int currentIndex2 = ArraysKt.indexOf(((ListPreference) this.preference).getOptions(), listOption4);
                        int maxProgress = ((ListPreference) this.preference).getOptions().length - 1;
                        // the value is shown reversed relative to the option order
                        format = (maxProgress - currentIndex2) * 100 / maxProgress + "%";
                        break computeFormat;
                    }
                    break;
                case 65228:
                    if (key.equals("AWB")) {
                        // AWB shows the preference's display value instead of the summary.
                        format = ((ListPreference) this.preference).getDisplayValue();
                        break computeFormat;
                    }
                    break;
                case 970106280:
                    if (key.equals("date_format")) {
                        // MONTH is zero-based, hence the +1.
                        Calendar ca = Calendar.getInstance();
                        int year = ca.get(Calendar.YEAR);
                        int month = ca.get(Calendar.MONTH) + 1;
                        int date = ca.get(Calendar.DAY_OF_MONTH);
                        // The summary is lowercased with Locale.ROOT, so pattern case does not
                        // matter and no locale-specific casing changes the match. Numbers are not
                        // zero-padded, so day 5 of month 3 reads 3/5/ followed by the year under
                        // mm/dd/yyyy. An unknown pattern shows the summary as it is.
                        String lowerCase = this.preference.getSummary().toLowerCase(Locale.ROOT);
                        switch (lowerCase.hashCode()) {
                            case -1910336256:
                                if (lowerCase.equals("mm/dd/yyyy")) {
                                    format = month + "/" + date + "/" + year;
                                    break computeFormat;
                                }
                                break;
                            case -1399232832:
                                if (lowerCase.equals("dd/mm/yyyy")) {
                                    format = date + "/" + month + "/" + year;
                                    break computeFormat;
                                }
                                break;
                            case -72010048:
                                if (lowerCase.equals("yyyy/mm/dd")) {
                                    format = year + "/" + month + "/" + date;
                                    break computeFormat;
                                }
                                break;
                        }
                        format = this.preference.getSummary();
                        break computeFormat;
                    }
                    break;
            }
            // Reached for every key other than EV, AWB and date_format. Slide preferences show the
            // index percentage in the same way as the YBTY EV path, with the same log-and-return
            // when no option matches; all others show the summary.
            if ("slide".equals(this.preference.getHint())) {
                for (ListOption listOption5 : ((ListPreference) this.preference).getOptions()) {
                    if (Objects.equals(listOption5.getValue(), ((ListPreference) this.preference).getValue())) {
                        int currentIndex3 = ArraysKt.indexOf(((ListPreference) this.preference).getOptions(), listOption5);
                        format = currentIndex3 * 100 / (((ListPreference) this.preference).getOptions().length - 1) + "%";
                        break computeFormat;
                    }
                }
                ErrorLog2.logError("Array contains no element matching the predicate.");
                return;
            }
            format = this.preference.getSummary();
        }
        mBinding.value.setText(format);
        // The text width is measured with the view's own paint and compared with half the display
        // width in pixels.
        float valueWidth = mBinding.value.getPaint().measureText(format);
        float halfScreen = getResources().getDisplayMetrics().widthPixels / 2;
        // long values take the remaining width instead of wrapping their content
        if (valueWidth > halfScreen) {
            ViewGroup.LayoutParams layoutParams = mBinding.value.getLayoutParams();
            ConstraintLayout.LayoutParams btn = (ConstraintLayout.LayoutParams) layoutParams;
            btn.width = 0;
            mBinding.value.setLayoutParams(btn);
            return;
        }
        // Short values reset the width to WRAP_CONTENT, so a row that once held a long value
        // shrinks back when it is refreshed.
        ViewGroup.LayoutParams layout = mBinding.value.getLayoutParams();
        ConstraintLayout.LayoutParams btn2 = (ConstraintLayout.LayoutParams) layout;
        btn2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mBinding.value.setLayoutParams(btn2);
    }

    /**
     * Must run before refreshDisplay or either editor, because those dereference preference.
     */
    @Override
    public void bind(Preference pref) {
        this.preference = pref;
        refreshDisplay();
    }

    /**
     * Does nothing for non-list preferences. EV keys and slide hints get the seek-bar dialog.
     * VideoTimeLapse, and key 3040 unless detectDeviceType() returns 5, get a confirmation whose
     * positive action opens showListDialog and whose negative action does nothing. Every other
     * list preference opens showListDialog directly.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void showEditor() {
        if (this.preference instanceof ListPreference) {
            if (!"EV".equals(this.preference.getKey()) && !"slide".equals(this.preference.getHint())) {
                if (!"VideoTimeLapse".equals(this.preference.getKey())) {
                    if (!"3040".equals(this.preference.getKey()) || DeviceConfig.instance.detectDeviceType() == 5) {
                        showListDialog();
                        return;
                    }
                }
                CustomDialog customDialog = CustomDialog.INSTANCE;
                Context context = getContext();
                customDialog.createConfirmDialog(context, "", R.string.text_consume_power_sure_edit, () -> showListDialog$lambda$3$lambda$1(this), ListItemView::showEditor$lambda$2).show();
                return;
            }
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_setting_progress_view, null);
            TextView confirmView = view.findViewById(R.id.viewActionConfirm);
            TextView cancelView = view.findViewById(R.id.viewActionCancel);
            TextView titleView = view.findViewById(R.id.viewDialogTitle);
            AppCompatSeekBar seekBar = view.findViewById(R.id.viewSeekBar);
            TextView valueView = view.findViewById(R.id.viewValue);
            titleView.setText(this.preference.getTitle());
            // The seek range is 0 to options-1, one step per option.
            int length = ((ListPreference) this.preference).getOptions().length;
            int maxProgress = length - 1;
            seekBar.setMax(maxProgress);
            if (((ListPreference) this.preference).getOptions().length != 0) {
                int count = ((ListPreference) this.preference).getOptions().length;
                for (int index = 0; index < count; index++) {
                    // The loop only locates getCurrentIndex to set the starting progress and
                    // label. In reversed mode with 5 options and current index 1, the progress is
                    // 3 and the label reads :75%.
                    if (index == ((ListPreference) this.preference).getCurrentIndex()) {
                        // the seek bar runs reversed except for slide preferences and YBTY devices
                        if (!"slide".equals(this.preference.getHint()) && !StringsKt.contains(DeviceConfig.instance.getVersion(), "YBTY", false)) {
                            int progress = maxProgress - index;
                            seekBar.setProgress(progress);
                            valueView.setText(":" + progress * 100 / maxProgress + "%");
                        } else {
                            seekBar.setProgress(index);
                            valueView.setText(":" + index * 100 / maxProgress + "%");
                        }
                    }
                }
            }
            // The listener labels the raw progress, which in reversed mode matches the reversed
            // starting label.
            seekBar.setOnSeekBarChangeListener(new SeekValueListener(valueView, maxProgress));
            AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme).setView(view).show();
            // Replaces the dialog window's default background with a transparent one, so only the
            // inflated layout is visible.
            ColorDrawable drawable = new ColorDrawable(ContextCompat.getColor(getContext(), android.R.color.transparent));
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(drawable);
            }
            // Confirm dismisses the dialog and maps the progress back to an option; cancel only
            // dismisses.
            confirmView.setOnClickListener(it -> showEditor$lambda$6(dialog, this, seekBar, maxProgress, it));
            cancelView.setOnClickListener(it -> showEditor$lambda$7(dialog, it));
        }
    }

    /**
     * Positive action of the park confirmation raised in showListDialog$lambda$3. The checked
     * radio id serves as the option index because showListDialog gives each button its index as
     * id. The value is written and the change notified only when there is more than one option,
     * while the row is refreshed either way; with nothing checked (-1) nothing changes.
     */
    public static Unit showEditor$lambda$1(RadioGroup group, ListItemView this$0) {
        if (group.getCheckedRadioButtonId() != -1) {
            ((ListPreference) this$0.preference).setValue(((ListPreference) this$0.preference).getOptions()[group.getCheckedRadioButtonId()].getValue());
            if (((ListPreference) this$0.preference).getOptions().length > 1) {
                Preference pref$default = this$0.preference;
                Preference.notifyChangeDefault(pref$default, false, null, 3, null);
            }
            this$0.refreshDisplay();
        }
        return Unit.INSTANCE;
    }

    public static Unit showEditor$lambda$2() {
        return Unit.INSTANCE;
    }

    /**
     * The mapping must mirror showEditor: slide hints or YBTY versions use the progress as the
     * index, and the others use maxProgress - progress. With max 4 and progress 3, option 1 is
     * chosen. The dialog is dismissed first, then the value is written, the change notified and
     * the row refreshed.
     */
    public static void showEditor$lambda$6(AlertDialog dialog, ListItemView this$0, AppCompatSeekBar seekBar, int maxProgress, View it) {
        dialog.dismiss();
        if ("slide".equals(this$0.preference.getHint()) || StringsKt.contains(DeviceConfig.instance.getVersion(), "YBTY", false)) {
            ((ListPreference) this$0.preference).setValue(((ListPreference) this$0.preference).getOptions()[seekBar.getProgress()].getValue());
        } else {
            ((ListPreference) this$0.preference).setValue(((ListPreference) this$0.preference).getOptions()[maxProgress - seekBar.getProgress()].getValue());
        }
        Preference pref$default = this$0.preference;
        Preference.notifyChangeDefault(pref$default, false, null, 3, null);
        this$0.refreshDisplay();
    }

    public static void showEditor$lambda$7(AlertDialog dialog, View it) {
        dialog.dismiss();
    }

    @Override
    public View getView() {
        ListItemView listItemView = this;
        return listItemView;
    }

    /**
     * Builds one radio button per option, with its id set to the option index, so the confirm
     * handler can index getOptions directly. For date_format, labels matching a known pattern are
     * shown as today's date in that pattern, and other labels are shown unchanged. AWB preselects
     * by getSelectedIndex and all other keys by getCurrentIndex. An empty option array leaves the
     * group empty.
     */
    @SuppressLint("MissingInflatedId")
    public final void showListDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_setting_list_view2, null);
        TextView confirmView = view.findViewById(R.id.viewActionConfirm);
        TextView cancelView = view.findViewById(R.id.viewActionCancel);
        TextView titleView = view.findViewById(R.id.viewDialogTitle);
        RadioGroup group = view.findViewById(R.id.viewDialogList);
        titleView.setText(this.preference.getTitle());
        int length = ((ListPreference) this.preference).getOptions().length;
        if (length != 0) {
            int count = ((ListPreference) this.preference).getOptions().length;
            for (int index = 0; index < count; index++) {
                RadioButton radioButton = new RadioButton(getContext());
                if ("date_format".equals(this.preference.getKey())) {
                    Calendar ca = Calendar.getInstance();
                    // Calendar fields 1, 2 and 5 are YEAR, the zero-based MONTH and DAY_OF_MONTH.
                    int year = ca.get(1);
                    int month = ca.get(2) + 1;
                    int date = ca.get(5);
                    String lowerCase = ((ListPreference) this.preference).getOptions()[index].getLabel().toLowerCase(Locale.ROOT);
                    String format;
                    resolveLabel:
                    {
                        switch (lowerCase.hashCode()) {
                            case -1910336256:
                                if (lowerCase.equals("mm/dd/yyyy")) {
                                    format = month + "/" + date + "/" + year;
                                    break resolveLabel;
                                }
                                break;
                            case -1399232832:
                                if (lowerCase.equals("dd/mm/yyyy")) {
                                    format = date + "/" + month + "/" + year;
                                    break resolveLabel;
                                }
                                break;
                            case -72010048:
                                if (lowerCase.equals("yyyy/mm/dd")) {
                                    format = year + "/" + month + "/" + date;
                                    break resolveLabel;
                                }
                                break;
                        }
                        format = ((ListPreference) this.preference).getOptions()[index].getLabel();
                    }
                    radioButton.setText(format);
                } else {
                    radioButton.setText(((ListPreference) this.preference).getOptions()[index].getLabel());
                }
                radioButton.setId(index);
                radioButton.setTextColor(ViewUtilsKt.getColorFromView(radioButton, R.color.first_text_color));
                radioButton.setTextSize(18.0f);
                radioButton.setBackgroundResource(R.color.colorWhite);
                if ("AWB".equals(this.preference.getKey())) {
                    if (index == ((ListPreference) this.preference).getSelectedIndex()) {
                        radioButton.setChecked(true);
                    }
                } else {
                    if (index == ((ListPreference) this.preference).getCurrentIndex()) {
                        radioButton.setChecked(true);
                    }
                }
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                group.addView(radioButton, new RadioGroup.LayoutParams(-1, -2));
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme).setView(view).show();
        ColorDrawable drawable = new ColorDrawable(getContext().getApplicationContext().getResources()
                .getColor(android.R.color.transparent));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(drawable);
        }
        // Confirm applies the checked option via showListDialog$lambda$3; cancel only dismisses.
        confirmView.setOnClickListener(it -> showListDialog$lambda$3(dialog, this, group, it));
        cancelView.setOnClickListener(it -> showListDialog$lambda$4(dialog, it));
    }

    public static void showListDialog$lambda$3(AlertDialog dialog, ListItemView this$0, RadioGroup group, View view) {
        dialog.dismiss();
        // For park hints the confirmation also appears when nothing is checked, because -1 never
        // equals the last index; its positive action is showEditor$lambda$1.
        if ("park".equals(this$0.preference.getHint())) {
            int checkedId = group.getCheckedRadioButtonId();
            // any choice but the last one asks for confirmation first
            if (checkedId != ((ListPreference) this$0.preference).getOptions().length - 1) {
                CustomDialog customDialog = CustomDialog.INSTANCE;
                Context context = this$0.getContext();
                customDialog.createConfirmDialog(context, "", R.string.text_consume_power_sure_edit, () -> showEditor$lambda$1(group, this$0), ListItemView::showListDialog$lambda$3$lambda$2).show();
                return;
            }
        }
        // The checked option is written and the change notified only when nothing was selected
        // before (getSelectedIndex -1) or there is more than one option, so a single
        // already-selected option is not rewritten. The row is refreshed whenever something is
        // checked.
        if (group.getCheckedRadioButtonId() != -1) {
            if (((ListPreference) this$0.preference).getSelectedIndex() == -1 || ((ListPreference) this$0.preference).getOptions().length > 1) {
                ((ListPreference) this$0.preference).setValue(((ListPreference) this$0.preference).getOptions()[group.getCheckedRadioButtonId()].getValue());
                Preference pref$default = this$0.preference;
                Preference.notifyChangeDefault(pref$default, false, null, 3, null);
            }
            this$0.refreshDisplay();
        }
    }

    /**
     * Positive action of the confirmation in showEditor; it opens the list dialog.
     */
    public static Unit showListDialog$lambda$3$lambda$1(ListItemView this$0) {
        this$0.showListDialog();
        return Unit.INSTANCE;
    }

    /**
     * Negative action of the park confirmation; it does nothing.
     */
    public static Unit showListDialog$lambda$3$lambda$2() {
        return Unit.INSTANCE;
    }

    public static void showListDialog$lambda$4(AlertDialog dialog, View it) {
        dialog.dismiss();
    }
}
