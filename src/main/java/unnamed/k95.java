package unnamed;

import kotlin.text.StringsKt;

/** kotlin.text.StringsKt (StringsKt__StringsJVMKt) under its shrunk name, with the members called so far. */
public final class k95 {
    private k95() {
    }

    /** startsWith(prefix, ignoreCase). */
    public static boolean J2(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /** startsWith with its defaults: bit 2 of mask gives ignoreCase false. */
    public static boolean J2(String text, String prefix, boolean ignoreCase, int mask, Object marker) {
        return J2(text, prefix, (mask & 2) == 0 && ignoreCase);
    }

    /** endsWith(suffix, ignoreCase). */
    public static boolean a2(String text, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(text, suffix, ignoreCase);
    }

    /** endsWith(suffix, ignoreCase) with its defaults: bit 2 of mask gives ignoreCase false. */
    public static boolean b2(String text, String suffix, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.endsWith(text, suffix, (mask & 2) == 0 && ignoreCase);
    }

    /** replace(oldValue, newValue, ignoreCase) with its default (bit 4: ignoreCase false). */
    public static String z2(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.replace(text, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
    }
}
