package unnamed;

import kotlin.text.StringsKt;

/**
 * String tests as compiled Kotlin calls them; delegates to kotlin.text.StringsKt. Smallest form
 * for DeviceInfo3 (the app-core half owns the full class).
 */
public final class StringUtils3 {
    private StringUtils3() {
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }
}
