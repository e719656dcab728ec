/*
 * Preference that stores a second key, shows it as its summary, and dispatches visitors to
 * visitUiReset.
 */
package unnamed;

import com.drameria.acase.preferences.Preference;
import org.jetbrains.annotations.NotNull;

public final class UiResetPreference extends Preference {

    @NotNull public final String key2;

    public UiResetPreference(@NotNull String title, @NotNull String key2, @NotNull String key) {
        // default-arguments constructor: mask 4 with an empty marker
        super(title, key, 0, "UIReset", 4, null);
        this.key2 = key2;
        // The summary is set once here, so it mirrors key2, which is final and never changes
        // later.
        setSummary(key2);
    }

    @NotNull
    public final String getKey2() {
        return this.key2;
    }

    @Override
    public void accept(@NotNull PreferenceItemView visitor) {
        visitor.visitUiReset();
    }
}
