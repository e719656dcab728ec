/*
 * A preference row that shows a title and a value and answers a tap through the visit methods
 * below. A tap hands the row to the bound preference's accept method. bind stores the preference
 * that the click listener and every dialog later read. Format and reset share one confirm dialog.
 * The input and Wi-Fi cases share showInputDialog, which passes the accepted text to an InputDone
 * callback.
 */
package com.renvofen.dashcamplayer.adapter.preference;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.drameria.acase.preferences.Preference;
import com.renvofen.dashcamplayer.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DialogWifiNameOrPswSettingBinding;
import unnamed.InputPreference;
import unnamed.PreferenceActionItemBinding;
import unnamed.PreferenceItemView;
import unnamed.ViewUtilsKt;
import unnamed.WifiSetPreference;

/**
 * Row for the preferences that act when tapped: SD format and reset ask first, the typed values
 * (input, Wi-Fi name, Wi-Fi password, Wi-Fi name and password) open the input dialog, an action
 * reports the tap. A confirmed dialog reports the change through Preference.notifyChange.
 */
public final class ActionItemView extends LinearLayout implements PreferenceItemView {
    public final PreferenceActionItemBinding binding;
    public Preference preference;

    public ActionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = PreferenceActionItemBinding.inflate(LayoutInflater.from(context), this);
        setBackgroundResource(R.drawable.selector_item_background);
        setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is 16 dp left and right and 12 dp top and bottom, converted to pixels for this
        // context.
        setPadding(ViewUtilsKt.dpToPx(context, 16f), ViewUtilsKt.dpToPx(context, 12f), ViewUtilsKt.dpToPx(context, 16f), ViewUtilsKt.dpToPx(context, 12f));
        setGravity(Gravity.CENTER_VERTICAL);
        // The field is read at tap time, so the tap acts on whichever preference bind last set;
        // bind must have run before the first tap.
        setOnClickListener(v -> preference.accept(this));
    }

    // Mask bit 2 replaces attrs with null and bit 4 replaces defStyleAttr with 0.
    public ActionItemView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public void bind(Preference preference) {
        // The row keeps this preference for the click listener and the dialogs, which all act on
        // the last bound preference.
        this.preference = preference;
        binding.title.setText(preference.getTitle());
        // Passwords are not shown in the list.
        binding.value.setText("UIWifiPsw".equals(preference.getUiType()) ? "" : preference.getSummary());
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void visitFormat() {
        confirm();
    }

    @Override
    public void visitUiReset() {
        confirm();
    }

    /** Asks before formatting or resetting; the summary holds the preference's warning. */
    private void confirm() {
        // Confirm sends notifyChange(false, null) without a value. Cancel only closes the dialog,
        // so nothing changes.
        new AlertDialog.Builder(getContext())
                .setTitle(preference.getTitle())
                .setMessage(preference.getSummary())
                .setPositiveButton(R.string.text_confirm, (dialog, which) -> preference.notifyChange(false, null))
                .setNegativeButton(R.string.text_cancel, null)
                .show();
    }

    @Override
    public void visitInput(InputPreference input) {
        // On a valid value, the preference is updated first. The row is then rebound so it shows
        // the preference again, and only after that is the change reported.
        showInputDialog(input.getTitle(), input.getValue(), input.getTips(), input.getDigits(), input.getMinLength(), input.getMaxLength(), value -> {
            input.setValue(value);
            bind(input);
            input.notifyChange(false, null);
        });
    }

    /** The new name is asked first, then the new password; both are sent together. */
    @Override
    public void visitWifiSet(WifiSetPreference wifi) {
        // The name takes 1 to 32 characters and the password 1 to 63, with no digit restriction on
        // either. The current name and password fill the inputs.
        showInputDialog(wifi.getTitle(), wifi.getName(), "", "", 1, 32,
                name -> showInputDialog(wifi.getTitle(), wifi.getPassword(), "", "", 1, 63, password -> {
                    // Nothing is stored until both dialogs are confirmed, so cancelling the
                    // password dialog drops the new name as well.
                    wifi.setWifi(name, password);
                    wifi.notifyChange(false, null);
                }));
    }

    interface InputDone {
        void onInput(String value);
    }

    /**
     * The dialog refuses a value shorter than minLength (an empty one included) and keeps itself
     * open with the reason under the input.
     */
    private void showInputDialog(String title, String oldValue, String tips, String digits, int minLength, int maxLength, InputDone done) {
        DialogWifiNameOrPswSettingBinding dialogBinding = DialogWifiNameOrPswSettingBinding.inflate(LayoutInflater.from(getContext()));
        dialogBinding.title.setText(title);
        dialogBinding.oldValue.setText(oldValue);
        dialogBinding.tips.setText(tips);
        // An empty digits string keeps the default key listener, so any character can be typed.
        if (digits.length() > 0) {
            dialogBinding.wifiValue.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
        // LengthFilter stops typing past maxLength, so only the lower bound needs checking on
        // confirm.
        dialogBinding.wifiValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        dialogBinding.wifiValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter reads like 5/32, and any edit clears a too-short error.
                dialogBinding.inputNum.setText(s.length() + "/" + maxLength);
                dialogBinding.inputLayout.setError(null);
            }
        });
        // The text is set after the watcher is added, so the counter already shows the old value's
        // length when the dialog opens.
        dialogBinding.wifiValue.setText(oldValue);
        // The builder gets no buttons. The layout's own buttons are wired below, so a failed check
        // can keep the dialog open.
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(dialogBinding.getRoot()).show();
        dialogBinding.actionCancel.setOnClickListener(v -> dialog.dismiss());
        dialogBinding.actionConfirm.setOnClickListener(v -> {
            Editable text = dialogBinding.wifiValue.getText();
            // Null text counts as empty, so it fails any minLength of 1 or more.
            String value = text == null ? "" : text.toString();
            if (value.length() < minLength) {
                dialogBinding.inputLayout.setError(getContext().getString(R.string.text_input_too_short, minLength));
                return;
            }
            // The dialog is dismissed before done runs, so in the Wi-Fi flow the password dialog
            // opens after the name dialog has closed.
            dialog.dismiss();
            done.onInput(value);
        });
    }
}
