package kotlin.text;

import java.util.Locale;

/** Shrunk name of a kotlin.text function the code calls: v = Char.titlecase(locale). */
public final class a_2 {
    private a_2() {
    }

    public static String v(char c, Locale locale) {
        return CharsKt.titlecase(c, locale);
    }
}
