package unnamed;

import com.drameria.acase.preferences.Preference;

/**
 * A row that does one thing when tapped (time sync, firmware update, ...): the tap is reported as
 * a change of this preference. The tips text is its summary.
 */
public class ActionPreference extends Preference {
    public ActionPreference(String tips, String title, String key) {
        super(title, key, 0, "UIAction");
        setSummary(tips);
    }

    @Override
    public void accept(PreferenceItemView visitor) {
        notifyChange(false, null);
    }
}
