package unnamed;

import android.view.View;

import com.drameria.acase.preferences.Preference;

/**
 * A settings row that shows one Preference (Preference.accept hands itself to bind). A tap on the
 * row calls Preference.accept with the row, and the preference calls back the method for its kind:
 * showEditor for a list, visitInput for a typed value, visitWifiSet, visitFormat, visitUiReset.
 */
public interface PreferenceItemView {
    void bind(Preference preference);

    default void unbind() {
    }

    View getView();

    default void showEditor() {
    }

    default void visitInput(InputPreference preference) {
    }

    default void visitWifiSet(WifiSetPreference preference) {
    }

    default void visitFormat() {
    }

    default void visitUiReset() {
    }
}
