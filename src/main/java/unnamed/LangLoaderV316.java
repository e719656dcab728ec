package unnamed;

/** The V316 camera's language file for the phone's locale (zh-EN.xml, which every V316 has, else). */
public class LangLoaderV316 {
    public static String getLanguageFile(String country, String language) {
        if ("ZH".equalsIgnoreCase(language)) {
            return "TW".equalsIgnoreCase(country) || "HK".equalsIgnoreCase(country) || "MO".equalsIgnoreCase(country)
                    ? "zh-TW.xml" : "zh-CN.xml";
        }
        return "zh-EN.xml";
    }
}
