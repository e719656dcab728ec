/*
 * Holds a settings section's title and its menu items; the constructor keeps the list reference
 * and getOptions returns that same list, so changes to it show through.
 */
package unnamed;

import com.obvalio.mstarcase.AllwinnerMenuItem;

import java.util.List;

/** One titled group of the Qz settings menu (SettingsMapping.buildSections). */
public final class PreferenceSection {
    private final String title;
    private final List<AllwinnerMenuItem> options;

    public PreferenceSection(String title, List<AllwinnerMenuItem> options) {
        this.title = title;
        this.options = options;
    }

    public String getTitle() {
        return title;
    }

    public List<AllwinnerMenuItem> getOptions() {
        return options;
    }
}
