/*
 * Input filter that returns EmojiCompat-processed text once EmojiCompat has loaded. While it
 * loads, input passes through unchanged and a callback is registered that reprocesses the view's
 * whole text when loading ends. The callback holds the view weakly, skips detached views, and
 * after setText restores the selection through updateSelection.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;
import androidx.emoji2.text.EmojiCompat;
import java.lang.ref.WeakReference;

/** Runs typed text through EmojiCompat; while it loads, the text view's text is processed once it is ready. */
public final class EmojiInputFilter implements InputFilter {
    private final TextView textView;
    private EmojiCompat.InitCallback initCallback;

    public EmojiInputFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Editor layout previews get the text untouched.
        if (textView.isInEditMode()) {
            return source;
        }
        switch (EmojiCompat.get().getLoadState()) {
            case EmojiCompat.LOAD_STATE_SUCCEEDED:
                // setText hands the whole current text in again; it is not processed twice.
                if (source == null || (dstart == 0 && dend == 0 && dest.length() == 0 && source == textView.getText())) {
                    return source;
                }
                // Only source[start, end) replaces dest[dstart, dend), so a partial range is cut
                // out before processing. The processed result then stands in for that range.
                CharSequence text = start == 0 && end == source.length() ? source : source.subSequence(start, end);
                return EmojiCompat.get().process(text, 0, text.length());
            case EmojiCompat.LOAD_STATE_LOADING:
            case EmojiCompat.LOAD_STATE_DEFAULT:
                // Created once and reused, so every registration from this filter passes the same
                // callback object.
                if (initCallback == null) {
                    initCallback = new TextViewInitCallback(textView);
                }
                EmojiCompat.get().registerInitCallback(initCallback);
                return source;
            // A failed load ends here: text passes through unprocessed and no callback is
            // registered.
            default:
                return source;
        }
    }

    /** Puts the selection back where it was before the text was processed (a negative end is left out). */
    public static void updateSelection(Spannable spannable, int start, int end) {
        // With both ends valid a range is restored, and with one valid end the cursor goes there.
        // With both negative the selection is left as it is.
        if (start >= 0 && end >= 0) {
            Selection.setSelection(spannable, start, end);
        } else if (start >= 0) {
            Selection.setSelection(spannable, start);
        } else if (end >= 0) {
            Selection.setSelection(spannable, end);
        }
    }

    private static final class TextViewInitCallback extends EmojiCompat.InitCallback {
        private final WeakReference<TextView> viewRef;

        TextViewInitCallback(TextView textView) {
            viewRef = new WeakReference<>(textView);
        }

        @Override
        public void onInitialized() {
            TextView textView = viewRef.get();
            if (textView == null || !textView.isAttachedToWindow()) {
                return;
            }
            CharSequence original = textView.getText();
            CharSequence processed = EmojiCompat.get().process(original);
            // An identical object means there was nothing to replace, so setText and the selection
            // restore are skipped.
            if (original == processed) {
                return;
            }
            // Read from the processed copy before setText; the same positions are put back on it
            // afterwards.
            int start = Selection.getSelectionStart(processed);
            int end = Selection.getSelectionEnd(processed);
            textView.setText(processed);
            if (processed instanceof Spannable) {
                updateSelection((Spannable) processed, start, end);
            }
        }
    }
}
