package unnamed;

import com.drameria.acase.preferences.Preference;

/** The row a settings builder gives an entry of a kind it does not know: its title only (a plain text row). */
public class FallbackPreference extends Preference {
    public FallbackPreference(String title) {
        super(title, "", 0, "UIText");
    }
}
