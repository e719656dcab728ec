package unnamed;

/** kotlin.text's replace(oldChar, newChar, ignoreCase) under the name MediaFileResponseConverter3 uses (bit 4 of mask: ignoreCase false). */
public final class StringReplace {
    private StringReplace() {
    }

    public static String replace(String text, char oldChar, char newChar, boolean ignoreCase, int mask, Object marker) {
        return kotlin.text.StringsKt.replace(text, oldChar, newChar, (mask & 4) == 0 && ignoreCase);
    }
}
