/*
 * Wraps Android TextUtils helpers for locales and text. The layout direction comes from TextUtils
 * through the API 17 helper class, while isRtlLocale judges direction itself from the first
 * character of the locale's own display name. escapeHtml passes text to TextUtils.htmlEncode.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Locale;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;

public final class LocaleUtils {

    public static final String ARABIC_SCRIPT = "Arab";
    public static final String HEBREW_SCRIPT = "Hebr";

    @RequiresApi(17)
    public static class LayoutDirectionHelper {

        @DoNotInline
        public static int fromLocale(Locale locale) {
            return TextUtils.getLayoutDirectionFromLocale(locale);
        }
    }

    public static final Locale EMPTY_LOCALE = new Locale("", "");

    /**
     * 根据语言显示名首字符的方向返回布局方向：从右到左为 1，否则为 0。
     */
    public static int isRtlLocale(@NonNull Locale locale) {
        // Directionality 1 and 2 are right-to-left and right-to-left Arabic. An empty display name
        // is treated as left-to-right.
        String displayName = locale.getDisplayName(locale);
        if (displayName.isEmpty()) {
            return 0;
        }
        // For example, an Arabic display name begins with an Arabic letter, whose directionality
        // is 2, so the result is 1.
        byte directionality = Character.getDirectionality(displayName.charAt(0));
        if (directionality != 1 && directionality != 2) {
            return 0;
        }
        return 1;
    }

    public static int getLayoutDirection(@Nullable Locale locale) {
        // The lookup goes through the nested API 17 helper, which calls
        // TextUtils.getLayoutDirectionFromLocale.
        return LayoutDirectionHelper.fromLocale(locale);
    }

    @NonNull
    public static String escapeHtml(@NonNull String text) {
        return TextUtils.htmlEncode(text);
    }
}
