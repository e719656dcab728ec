/*
 * Returns 0 for Simplified Chinese and 1 for every other locale.
 */
package unnamed;

import java.util.Locale;

/** Index of the phone's language in DynamicStringManager's language table (0 = zh-Hans). */
public class LanguageDetector {
    public static int detect() {
        Locale locale = Locale.getDefault();
        if ("zh".equals(locale.getLanguage())) {
            String script = locale.getScript();
            String country = locale.getCountry();
            // For example zh-Hans, zh-CN, zh-SG and plain zh give 0, while zh-TW and zh-Hant-HK
            // give 1.
            if ("Hans".equals(script) || (script.isEmpty() && ("CN".equals(country) || "SG".equals(country) || country.isEmpty()))) {
                return 0;
            }
        }
        return 1;
    }
}
