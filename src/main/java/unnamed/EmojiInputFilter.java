package unnamed;

import android.text.Selection;
import android.text.Spannable;

public final class EmojiInputFilter {
    /** Puts the selection back where it was before the text was processed (a negative end is left out). */
    public static void b(Spannable spannable, int start, int end) {
        if (start >= 0 && end >= 0) {
            Selection.setSelection(spannable, start, end);
        } else if (start >= 0) {
            Selection.setSelection(spannable, start);
        } else if (end >= 0) {
            Selection.setSelection(spannable, end);
        }
    }
}
