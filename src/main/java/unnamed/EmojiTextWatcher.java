/*
 * Runs EmojiCompat emoji processing on text as it is typed into one EditText. When EmojiCompat has
 * finished loading, onTextChanged processes only the newly inserted range. While it is still
 * loading (state 0) or in its default state (3), onTextChanged registers one lazily created init
 * callback instead. When that callback fires, processUpdate reprocesses the whole editable text
 * and restores the selection. setEnabled unregisters the pending callback on every toggle and
 * catches up on re-enable.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.RequiresApi;
import androidx.emoji2.text.EmojiCompat;
import androidx.annotation.RestrictTo;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import org.jetbrains.annotations.Nullable;

@RestrictTo({RestrictTo.Scope.LIBRARY})
@RequiresApi(19)
public final class EmojiTextWatcher implements TextWatcher {
    public boolean enabled;
    public final EditText editText;
    // Created by getInitCallback the first time text arrives before EmojiCompat has loaded, then
    // reused, so repeated registrations pass the same instance.
    public EmojiCompat.InitCallback initCallback;
    // Integer.MAX_VALUE leaves the per-call emoji count effectively unbounded, and replaceStrategy
    // 0 is EmojiCompat's default strategy; both are passed unchanged to each range call.
    public int maxEmojiCount = Integer.MAX_VALUE;
    public int replaceStrategy = 0;
    public final boolean useEmojiAsDefaultStyle;

    @RequiresApi(19)
    public static class EditTextInitCallback extends EmojiCompat.InitCallback {
        /**
         * Held weakly so that a callback still registered with the global EmojiCompat does not
         * keep the EditText alive; get() may then return null, which processUpdate ignores.
         */
        public final Reference<EditText> editTextRef;

        public EditTextInitCallback(EditText editText) {
            this.editTextRef = new WeakReference<>(editText);
        }

        @Override // EmojiCompat.InitCallback
        public void onInitialized() {
            super.onInitialized();
            // Passes state 1 (succeeded) because initialization has just completed.
            EmojiTextWatcher.processUpdate(this.editTextRef.get(), 1);
        }
    }

    public EmojiTextWatcher(EditText editText, boolean useEmojiAsDefaultStyle) {
        this.editText = editText;
        this.useEmojiAsDefaultStyle = useEmojiAsDefaultStyle;
        this.enabled = true;
    }

    public final EmojiCompat.InitCallback getInitCallback() {
        if (this.initCallback == null) {
            this.initCallback = new EditTextInitCallback(this.editText);
        }
        return this.initCallback;
    }

    public static void processUpdate(@Nullable EditText editText, int state) {
        // Acts only after a successful load; a detached view or a collected reference is left
        // alone.
        if (state != 1 || editText == null || !editText.isAttachedToWindow()) {
            return;
        }
        Editable editableText = editText.getEditableText();
        // The selection is captured before processing and handed to
        // EmojiInputFilter.updateSelection afterwards, so the caret stays put when emoji spans are
        // added.
        int selectionStart = Selection.getSelectionStart(editableText);
        int selectionEnd = Selection.getSelectionEnd(editableText);
        EmojiCompat.get().process(editableText);
        EmojiInputFilter.updateSelection(editableText, selectionStart, selectionEnd);
    }

    public final boolean shouldSkipProcessing() {
        // Skips when disabled, or when EmojiCompat is unconfigured and useEmojiAsDefaultStyle is
        // false; with the flag true, processing continues even if EmojiCompat is unconfigured.
        return !this.enabled || (!this.useEmojiAsDefaultStyle && !EmojiCompat.isConfigured());
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public int getMaxEmojiCount() {
        return this.maxEmojiCount;
    }

    public int getReplaceStrategy() {
        return this.replaceStrategy;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // before > count means the edit removed more than it inserted, such as deleting 3
        // characters and typing 1, so there is nothing new to process; non-Spannable text cannot
        // hold emoji spans.
        if (this.editText.isInEditMode() || shouldSkipProcessing() || before > count || !(charSequence instanceof Spannable)) {
            return;
        }
        // States 0 (loading) and 3 (default) fall through to register the callback, state 1
        // processes now, and any other state, such as 2 (failed), returns.
        int state = EmojiCompat.get().getLoadState();
        if (state != 0) {
            if (state != 1) {
                if (state != 3) {
                    return;
                }
            } else {
                // Only the inserted slice is processed: an edit at start 5 that adds 2 characters
                // covers [5, 7).
                EmojiCompat.get().process((Spannable) charSequence, start, start + count, this.maxEmojiCount, this.replaceStrategy);
                return;
            }
        }
        EmojiCompat.get().registerInitCallback(getInitCallback());
    }

    public void setEnabled(boolean enabled) {
        // Toggling removes any registered callback, so a disabled watcher is not reprocessed on
        // init; re-enabling reprocesses the whole text, which processUpdate does only when the
        // load state is 1.
        if (this.enabled != enabled) {
            if (this.initCallback != null) {
                EmojiCompat.get().unregisterInitCallback(this.initCallback);
            }
            this.enabled = enabled;
            if (enabled) {
                processUpdate(this.editText, EmojiCompat.get().getLoadState());
            }
        }
    }

    public void setMaxEmojiCount(int maxEmojiCount) {
        this.maxEmojiCount = maxEmojiCount;
    }

    public void setReplaceStrategy(int replaceStrategy) {
        this.replaceStrategy = replaceStrategy;
    }
}
