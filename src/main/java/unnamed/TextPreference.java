package unnamed;

import com.drameria.acase.preferences.Preference;

/** A read-only row: a title and its text. */
public class TextPreference extends Preference {
    public TextPreference(String title, String value) {
        super(title, "", 0, "UIText");
        setSummary(value);
    }
}
