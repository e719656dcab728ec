package unnamed;

import kotlin.text.StringsKt;

/** kotlin.text.StringsKt under the name XmlResponseParser uses, with the members it calls. */
public final class StringsUtil {
    private StringsUtil() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }
}
