/*
 * Preference dialog that edits an EditTextPreference's text in the EditText with id
 * android:id/edit. onCreate loads mText from the preference or from saved state, onBindDialogView
 * copies it into the field, and onDialogClosed writes the field's contents back when the dialog
 * closes with a positive result and the change listener accepts them.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.RestrictTo;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceDialogFragment;
import androidx.annotation.NonNull;

@Deprecated
public class EditTextDialogFragment extends PreferenceDialogFragment {
    public static final String TEXT_STATE_KEY = "EditTextPreferenceDialogFragment.text";
    public EditText mEditText;
    public CharSequence mText;

    @Deprecated
    public EditTextDialogFragment() {}

    @Deprecated
    public static EditTextDialogFragment newInstance(String key) {
        EditTextDialogFragment fragment = new EditTextDialogFragment();
        Bundle b = new Bundle(1);
        // PreferenceDialogFragment reads the preference key from the "key" argument to find the
        // preference it edits, which getPreference then returns.
        b.putString("key", key);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean needInputMethod() {
        // Returning true tells the preference dialog to bring up the soft keyboard for the text
        // field.
        return true;
    }

    @Override
    public void onBindDialogView(View view) {
        super.onBindDialogView(view);
        this.mEditText = (EditText) view.findViewById(android.R.id.edit);
        this.mEditText.requestFocus();
        if (this.mEditText != null) {
            this.mEditText.setText(this.mText);
            // Places the cursor after the last character; for "abc" the selection index is 3.
            this.mEditText.setSelection(this.mEditText.getText().length());
            return;
        }
        StateErrors.raise("Dialog view must contain an EditText with id @android:id/edit");
    }

    @Override
    @Deprecated
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Reads the live field contents, not mText, which this class does not update from
            // edits.
            String value = this.mEditText.getText().toString();
            // If callChangeListener returns false, the change is vetoed and the preference keeps
            // its old text.
            if (getEditTextPreference().callChangeListener(value)) {
                getEditTextPreference().setText(value);
            }
        }
    }

    public final EditTextPreference getEditTextPreference() {
        // Throws ClassCastException if getPreference() returns a preference that is not an EditTextPreference.
        return (EditTextPreference) getPreference();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh dialog starts from the preference's getText() value; a recreated one restores mText
        // from saved state instead.
        if (savedInstanceState == null) {
            this.mText = getEditTextPreference().getText();
        } else {
            this.mText = savedInstanceState.getCharSequence(TEXT_STATE_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence(TEXT_STATE_KEY, this.mText);
    }
}
