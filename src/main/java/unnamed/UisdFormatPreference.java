/*
 * A preference entry that shows a fixed format string as its summary, stores under the given key,
 * and passes "UISDFormat" to the base constructor. Visitors handle it through visitFormat.
 */
package unnamed;

import com.drameria.acase.preferences.Preference;
import org.jetbrains.annotations.NotNull;

public final class UisdFormatPreference extends Preference {
    @NotNull
    public final String format;

    public UisdFormatPreference(@NotNull String title, @NotNull String format, @NotNull String key) {
        super(title, key, 0, "UISDFormat", 4, null);
        this.format = format;
        this.setSummary(format);
    }

    @Override
    public void accept(@NotNull PreferenceItemView visitor) {
        visitor.visitFormat();
    }
}
