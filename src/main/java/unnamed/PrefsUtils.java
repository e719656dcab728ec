package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide preferences: BaseApp opens them once in onCreate; reads and writes go to the same file.
 */
public final class PrefsUtils {
    private static SharedPreferences prefs;

    private PrefsUtils() {}

    public static boolean isInitialized() {
        return prefs != null;
    }

    /** Opens the preferences; the returned editor is committed by the caller. */
    public static SharedPreferences.Editor init(Application application) {
        prefs = application.getSharedPreferences(application.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return prefs.edit();
    }

    public static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
