package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the app's language (DateFormatter.getCurrentLanguage: language and country) to a screen
 * before it builds its views.
 */
public final class AppInitializer {
    public static final AppInitializer INSTANCE = new AppInitializer();

    public final void init(Context context, String language, String country) {
        Locale locale = new Locale(language, country);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
