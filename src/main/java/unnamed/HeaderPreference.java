package unnamed;

import com.drameria.acase.preferences.Preference;

/** A section title in the settings list. */
public class HeaderPreference extends Preference {
    public HeaderPreference(String title) {
        super(title, "", 0, "UIHeader");
    }
}
