package unnamed;

import com.drameria.acase.preferences.Preference;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * What a menu builder returns for an entry that is not to be shown; the parser leaves it out of
 * the list. Mask bit 1 leaves the key empty.
 */
public class EmptyPreference extends Preference {
    public EmptyPreference(String key) {
        super("", key, 0, "UIText");
    }

    public EmptyPreference(String key, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : key);
    }
}
