package unnamed;

/** The MSTAR01 camera's string table: one file, "strings", for every locale. */
public class LangLoaderMstar {
    public static String getLanguageFile(String country, String language) {
        return "strings";
    }
}
