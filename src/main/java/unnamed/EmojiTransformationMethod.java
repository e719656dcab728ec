/*
 * Wraps another transformation, for example a password mask, and runs EmojiCompat over its output
 * once EmojiCompat has loaded. Otherwise the wrapped result is shown unchanged. Focus changes are
 * forwarded only to the wrapped method.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;
import androidx.emoji2.text.EmojiCompat;

/** Shows a text view's text with EmojiCompat's emoji, after the transformation it wraps. */
public class EmojiTransformationMethod implements TransformationMethod {
    private final TransformationMethod originalMethod;

    public EmojiTransformationMethod(TransformationMethod originalMethod) {
        this.originalMethod = originalMethod;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        if (view.isInEditMode()) {
            return source;
        }
        // The wrapped method sees the raw text first and emoji processing gets its result. A null
        // wrapped method leaves the source as it is.
        if (originalMethod != null) {
            source = originalMethod.getTransformation(source, view);
        }
        if (source != null && EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            return EmojiCompat.get().process(source);
        }
        return source;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        if (originalMethod != null) {
            originalMethod.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }

    public TransformationMethod getOriginalMethod() {
        return originalMethod;
    }
}
