package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's string tests under their short name. */
public final class k95 {
    /** startsWith with its defaults: bit 2 of mask leaves ignoreCase false. */
    public static boolean J2(String text, String prefix, boolean ignoreCase, int mask, Object marker) {
        if ((mask & 2) != 0) {
            ignoreCase = false;
        }
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
