package unnamed;

/** Extra data passed with a preference change (Preference.notifyChange). */
public class PreferenceChangeExtra {
}
