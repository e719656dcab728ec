/*
 * Maps a language code and a country code to the name of a .bin language file. Both are compared
 * case-insensitively by upper-casing them, and en.bin is returned when no rule matches.
 */
package unnamed;

public class LanguageFileResolver {
	public static String getLanguageFile(String strCountry, String strLanguage) {
		AppLog2.log("XFDevInfo_V3", "strCountry:" + strCountry + " strLanguage:" + strLanguage);
		// Language is tested first, so EN wins whatever the country. strLanguage must be non-null.
		// strCountry is only dereferenced in the ZH branches because && short-circuits, so a null
		// country throws only for Chinese.
		if ("EN".equals(strLanguage.toUpperCase())) {
			return "en.bin";
		} else if ("ZH".equals(strLanguage.toUpperCase()) && "TW".equals(strCountry.toUpperCase())) {
			return "zh-TW.bin";
		} else if ("ZH".equals(strLanguage.toUpperCase()) && "CN".equals(strCountry.toUpperCase())) {
			return "zh-CN.bin";
		} else if ("ZH".equals(strLanguage.toUpperCase()) && "SG".equals(strCountry.toUpperCase())) {
			return "zh-CN.bin";
		} else if ("ZH".equals(strLanguage.toUpperCase()) && "HK".equals(strCountry.toUpperCase())) {
			return "zh-TW.bin";
		} else if ("ZH".equals(strLanguage.toUpperCase()) && "MO".equals(strCountry.toUpperCase())) {
			return "zh-TW.bin";
		} else if ("TH".equals(strLanguage.toUpperCase())) {
			return "thai.bin";
		} else if ("ES".equals(strLanguage.toUpperCase())) {
			return "spanish.bin";
		} else if ("RU".equals(strLanguage.toUpperCase())) {
			return "russian.bin";
		} else if ("PT".equals(strLanguage.toUpperCase())) {
			return "portuguese.bin";
		} else if ("PL".equals(strLanguage.toUpperCase())) {
			return "polish.bin";
		} else if ("KO".equals(strLanguage.toUpperCase())) {
			return "korean.bin";
		} else if ("JA".equals(strLanguage.toUpperCase())) {
			return "jpn.bin";
		} else if ("IT".equals(strLanguage.toUpperCase())) {
			return "italian.bin";
		} else if ("DE".equals(strLanguage.toUpperCase())) {
			return "german.bin";
		} else if ("FR".equals(strLanguage.toUpperCase())) {
			return "franch.bin";
		} else if ("NL".equals(strLanguage.toUpperCase())) {
			return "dutch.bin";
		}
		// Reached for unlisted languages and for Chinese with an unlisted region.
		return "en.bin";
	}
}
