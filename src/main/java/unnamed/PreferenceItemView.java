package unnamed;

import com.drameria.acase.preferences.Preference;

/** A settings row that shows one Preference (Preference.accept hands itself to bind). */
public interface PreferenceItemView {
    void bind(Preference preference);
}
