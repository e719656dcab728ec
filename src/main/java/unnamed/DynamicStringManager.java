/*
 * Serves localized strings from a shared map filled from an asset file for the detected language.
 * getString calls loadLanguage on every lookup, which maps the code from LanguageDetector to a
 * folder name and reloads only when nothing is loaded or the name changed, checking again under
 * the class lock. init must set appContext first, since loadLanguageFile opens the asset through
 * it and parses entries of the form "key"="value"; into the map.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

public class DynamicStringManager {
    /**
     * Cleared before each reload, so lookups during a reload can miss.
     */
    public static final ConcurrentHashMap<String, String> strings = new ConcurrentHashMap<>();
    public static volatile boolean loaded = false;
    public static String currentLanguage = null;

    public static String getString(String key) {
        // Empty keys return null without touching the loader.
        if (TextUtils.isEmpty(key)) return null;

        loadLanguage();

        String value = strings.get(key);
        if (!TextUtils.isEmpty(value) && value.contains("")) {
            value = value.replace("", "\n");
        }
        return value;
    }
    public static void loadLanguage() {
        int langCode = LanguageDetector.detect();
        String language = "";

        switch (langCode) {
            case 0: language = "zh-Hans"; break;
            case 1: language = ""; break;
            case 3: language = ""; break;
            case 4: language = ""; break;
            case 5: language = ""; break;
            case 6: language = ""; break;
            case 7: language = ""; break;
            case 8: language = ""; break;
            case 9: language = ""; break;
            case 10: language = ""; break;
            case 11: language = ""; break;
            case 12: language = ""; break;
            case 13: language = ""; break;
            case 14: language = ""; break;
            case 15: language = ""; break;
            case 16: language = ""; break;
            case 17: language = ""; break;
            case 18: language = ""; break;
            case 19: language = ""; break;
            case 20: language = ""; break;
            case 21: language = ""; break;
            default: language = ""; break;
        }

        // Every code except 0 yields an empty name above, so loading is skipped and the current
        // map is kept.
        if (TextUtils.isEmpty(language)) return;

        // If language changed or not loaded, reload
        if (!loaded || !language.equals(currentLanguage)) {
            synchronized (DynamicStringManager.class) {
                // Check again inside synchronized block
                if (loaded && language.equals(currentLanguage)) {
                    return;
                }

                // Reset before the read; if loading fails, loaded stays false and the next lookup
                // retries.
                loaded = false;
                strings.clear();
                try {
                    if (loadLanguageFile(language)) {
                        currentLanguage = language;
                        loaded = true;
                    }
                } catch (Exception e) {
                    ErrorReporter.report(e, "DynamicStringManager", "loadLanguage error");
                }
            }
        }
    }
    public static void init(Context context) {
        appContext = context;
        loadLanguage();
    }

    public static Context appContext;

    public static boolean loadLanguageFile(String language) {
        try {
            String fileName = "Localizable/strings/" + language + "/Localizable_location.strings";
            String jsonData = null;
            Context context = appContext;
            InputStream is = null;
            try {
                is = context.getAssets().open(fileName);
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                jsonData = new String(buffer, "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Entries end with "; and each segment's key lies between its first quote and "="; for
            // example "title"="Hello"; gives key title and value Hello. Segments missing either
            // marker, or with an empty key or value, are skipped, and a repeated key keeps the
            // last value.
            String[] lines = jsonData.split("\";");
            for (String line : lines) {
                if (line.isEmpty()) continue;

                int keyStart = line.indexOf("\"");
                int equalIndex = line.indexOf("\"=\"");
                if (keyStart >= 0 && equalIndex >= 0) {
                    String key = line.substring(keyStart + 1, equalIndex);
                    String value = line.substring(equalIndex + 3);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        strings.put(key, value);
                    }
                }
            }
            // Returns true even when no entry was parsed; a failed read leaves jsonData null, so
            // split throws and the outer catch returns false.
            return true;
        } catch (Exception e) {
            ErrorReporter.report(e, "DynamicStringManager", "loadLanguageFile error)");
            return false;
        }
    }
}
