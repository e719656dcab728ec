/*
 * Wraps a TextView's InputConnection so that requests to delete text around the cursor go first to
 * EmojiCompat, which works on the TextView's editable text. Only when EmojiCompat reports the
 * request unhandled is the deletion passed on to the wrapped connection. The constructors also let
 * EmojiCompat update the editor attributes, and the four-argument form accepts a replacement
 * EmojiHelper through which both calls are routed.
 */
package unnamed;

import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import androidx.annotation.RestrictTo;
import androidx.emoji2.text.EmojiCompat;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RestrictTo(RestrictTo.Scope.LIBRARY)
@RequiresApi(19)
public final class EmojiInputConnection extends InputConnectionWrapper {

    public final TextView editText;
    public final EmojiHelper helper;

    public EmojiInputConnection(@NonNull TextView editText, @NonNull InputConnection inputConnection, @NonNull EditorInfo outAttrs) {
        this(editText, inputConnection, outAttrs, new EmojiHelper());
    }

    public EmojiInputConnection(@NonNull TextView editText, @NonNull InputConnection inputConnection, @NonNull EditorInfo outAttrs, @NonNull EmojiHelper helper) {
        // Passing false as the mutable flag means the wrapped target stays fixed for the life of
        // this wrapper.
        super(inputConnection, false);
        this.editText = editText;
        this.helper = helper;
        this.helper.attachEditorInfo(outAttrs);
    }

    public final Editable getEditable() {
        return editText.getEditableText();
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // The || short-circuits, so when the helper returns true the wrapped connection is never
        // asked to delete as well; the final flag tells the helper whether the lengths count chars
        // or code points.
        return helper.deleteSurroundingText2(this, getEditable(), beforeLength, afterLength, false) || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        return helper.deleteSurroundingText2(this, getEditable(), beforeLength, afterLength, true) || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }

    public static class EmojiHelper {
        public boolean deleteSurroundingText2(@NonNull InputConnection inputConnection, @NonNull Editable editable, @IntRange(from = 0L) int beforeLength, @IntRange(from = 0L) int afterLength, boolean inCodePoints) {
            return EmojiCompat.handleDeleteSurroundingText(inputConnection, editable, beforeLength, afterLength, inCodePoints);
        }

        public void attachEditorInfo(@NonNull EditorInfo outAttrs) {
            // EmojiCompat.get() needs a configured instance, so the editor info is left untouched
            // until one exists.
            if (EmojiCompat.isConfigured()) {
                EmojiCompat.get().updateEditorInfo(outAttrs);
            }

        }
    }
}
