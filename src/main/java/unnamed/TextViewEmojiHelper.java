/*
 * Adds or removes emoji processing on a TextView by managing its input filters and its
 * transformation method. The outer class picks one strategy at construction and forwards each of
 * its calls to it. EnabledHelper edits the view's filter array and wraps or unwraps its
 * transformation method according to an enabled flag. GuardedHelper forwards to its own
 * EnabledHelper only while EmojiCompat is configured, and BaseHelper passes everything through
 * unchanged.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.annotation.RestrictTo;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public final class TextViewEmojiHelper {
    public final BaseHelper helper;

    /**
     * When false, every call checks at that moment whether EmojiCompat is configured, so a helper
     * built before configuration starts working once it is; true skips that check.
     */
    public TextViewEmojiHelper(@NonNull TextView textView, boolean expectInitializedEmojiCompat) {
        Preconditions2.checkNotNull(textView, "textView cannot be null");
        if (!expectInitializedEmojiCompat) {
            this.helper = new TextViewEmojiHelper.GuardedHelper(textView);
        } else {
            this.helper = new TextViewEmojiHelper.EnabledHelper(textView);
        }

    }

    @NonNull
    public InputFilter[] applyFilters(@NonNull InputFilter[] filters) {
        return this.helper.applyFilters(filters);
    }

    public void updateTransformationMethod() {
        this.helper.updateTransformationMethod();
    }

    public void setEnabled(boolean enabled) {
        this.helper.setEnabled(enabled);
    }

    public boolean isEnabled() {
        return this.helper.isEnabled();
    }

    public void setAllCaps(boolean allCaps) {
        this.helper.setAllCaps(allCaps);
    }

    @Nullable
    public TransformationMethod wrapTransformationMethod(@Nullable TransformationMethod transformationMethod) {
        return this.helper.wrapTransformationMethod(transformationMethod);
    }

    /**
     * Assumes EmojiCompat is already configured.
     */
    public TextViewEmojiHelper(@NonNull TextView textView) {
        this(textView, true);
    }

    /**
     * Returns filters and transformation methods unchanged and reports emoji support as disabled.
     */
    public static class BaseHelper {
        public void updateTransformationMethod() {
        }

        @NonNull
        public InputFilter[] applyFilters(@NonNull InputFilter[] filters) {
            return filters;
        }

        public void setEnabled(boolean enabled) {
        }

        public boolean isEnabled() {
            return false;
        }

        public void setAllCaps(boolean allCaps) {
        }

        @Nullable
        public TransformationMethod wrapTransformationMethod(@Nullable TransformationMethod transformationMethod) {
            return transformationMethod;
        }
    }

    @RequiresApi(19)
    public static class EnabledHelper extends TextViewEmojiHelper.BaseHelper {
        public final TextView textView;
        public final EmojiInputFilter emojiInputFilter;
        /**
         * Starts true; setEnabled changes it and reapplies the transformation and filters, while
         * setEnabledInternal changes only the flag.
         */
        public boolean enabled;

        public EnabledHelper(TextView textView) {
            this.textView = textView;
            this.enabled = true;
            this.emojiInputFilter = new EmojiInputFilter(textView);
        }

        @Override
        public void setAllCaps(boolean allCaps) {
            // Only turning all-caps on re-wraps the transformation method; turning it off leaves
            // the current one in place.
            if (allCaps) {
                this.updateTransformationMethod();
            }

        }

        @Override
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
            // Both updates read the flag set just above, so it must be assigned first.
            this.updateTransformationMethod();
            this.updateFilters();
        }

        @Override
        @NonNull
        public InputFilter[] applyFilters(@NonNull InputFilter[] filters) {
            // Example: with filters [A, B] and the flag on, the result is [A, B,
            // emojiInputFilter]; with the flag off, every EmojiInputFilter is dropped.
            return !this.enabled ? this.removeEmojiFilters(filters) : this.addEmojiFilter(filters);
        }

        @Override
        public void updateTransformationMethod() {
            // Sets back the wrapped or unwrapped form of the view's current method; repeat calls
            // do not nest wrappers because createTransformationMethod keeps an existing wrapper.
            TransformationMethod transformationMethod = this.wrapTransformationMethod(this.textView.getTransformationMethod());
            this.textView.setTransformationMethod(transformationMethod);
        }

        @Override
        @Nullable
        public TransformationMethod wrapTransformationMethod(@Nullable TransformationMethod transformationMethod) {
            return this.enabled ? this.createTransformationMethod(transformationMethod) : this.unwrapTransformationMethod(transformationMethod);
        }

        @RestrictTo(RestrictTo.Scope.LIBRARY)
        public void setEnabledInternal(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public boolean isEnabled() {
            return this.enabled;
        }

        /**
         * Compares by identity with this helper's own filter, so an EmojiInputFilter from
         * elsewhere does not count and another one is appended. Returns the same array when the
         * filter is already present, else a new array one longer.
         */
        @NonNull
        public final InputFilter[] addEmojiFilter(@NonNull InputFilter[] filters) {
            InputFilter[] newArray = filters;
            int numberOfFilters = filters.length;

            // does the current filter contain the emoji input filter
            for (int i = 0; i < numberOfFilters; ++i) {
                if (newArray[i] == this.emojiInputFilter) {
                    return newArray;
                }
            }

            // no emojiInputFilter?, create a new filters array.
            InputFilter[] existingFilters = filters;
            newArray = new InputFilter[existingFilters.length + 1];

            // the emoji input filter is appended after the existing filters
            System.arraycopy(existingFilters, 0, newArray, 0, numberOfFilters);
            newArray[numberOfFilters] = this.emojiInputFilter;
            return newArray;
        }

        @NonNull
        public final InputFilter[] removeEmojiFilters(@NonNull InputFilter[] filters) {
            // Removes every EmojiInputFilter by type, not only this helper's own; with none
            // present, the original array comes back unchanged.
            SparseArray<InputFilter> exceptions = findEmojiFilters(filters);
            if (exceptions.size() == 0) {
                return filters;
            } else {
                int count = filters.length;
                // Example: [A, E1, B, E2] finds E1 at 1 and E2 at 3, so temp has length 2 and
                // receives A then B, keeping their order.
                InputFilter[] temp = new InputFilter[filters.length - exceptions.size()];
                int cursor = 0;

                for (int i = 0; i < count; ++i) {
                    if (exceptions.indexOfKey(i) < 0) {
                        temp[cursor] = filters[i];
                        ++cursor;
                    }
                }

                return temp;
            }
        }

        public final SparseArray<InputFilter> findEmojiFilters(@NonNull InputFilter[] filters) {
            // Maps array index to filter, so removeEmojiFilters can skip those indexes with
            // indexOfKey.
            SparseArray<InputFilter> exceptions = new SparseArray(1);

            for (int i = 0; i < filters.length; ++i) {
                InputFilter filter = filters[i];
                if (filter instanceof EmojiInputFilter) {
                    exceptions.put(i, filter);
                }
            }

            return exceptions;
        }

        public final void updateFilters() {
            InputFilter[] filters = this.textView.getFilters();
            InputFilter[] result = this.applyFilters(filters);
            this.textView.setFilters(result);
        }

        @NonNull
        public final TransformationMethod createTransformationMethod(@Nullable TransformationMethod existingTransformationMethod) {
            // An existing wrapper and a password transformation are both returned as they are; any
            // other method, including null, is wrapped.
            if (existingTransformationMethod instanceof EmojiTransformationMethod) {
                return existingTransformationMethod;
            } else if (existingTransformationMethod instanceof PasswordTransformationMethod) {
                return existingTransformationMethod;
            } else {
                return new EmojiTransformationMethod(existingTransformationMethod);
            }
        }

        @Nullable
        public final TransformationMethod unwrapTransformationMethod(@Nullable TransformationMethod transformationMethod) {
            // Removes one wrapper only; anything else, including null, comes back as given.
            return !(transformationMethod instanceof EmojiTransformationMethod) ? transformationMethod : ((EmojiTransformationMethod) transformationMethod).getOriginalMethod();
        }
    }

    @RequiresApi(19)
    public static class GuardedHelper extends TextViewEmojiHelper.BaseHelper {
        /**
         * Always built, so the enabled flag is kept even while EmojiCompat is not configured.
         */
        public final TextViewEmojiHelper.EnabledHelper delegate;

        public GuardedHelper(TextView textView) {
            this.delegate = new TextViewEmojiHelper.EnabledHelper(textView);
        }

        @Override
        public void setAllCaps(boolean allCaps) {
            if (!this.isEmojiCompatUnavailable()) {
                this.delegate.setAllCaps(allCaps);
            }

        }

        @Override
        @NonNull
        public InputFilter[] applyFilters(@NonNull InputFilter[] filters) {
            return this.isEmojiCompatUnavailable() ? filters : this.delegate.applyFilters(filters);
        }

        @Override
        public void updateTransformationMethod() {
            if (!this.isEmojiCompatUnavailable()) {
                this.delegate.updateTransformationMethod();
            }

        }

        @Override
        public void setEnabled(boolean enabled) {
            // While EmojiCompat is not configured, only the flag is stored, and the view's filters
            // and transformation stay untouched until a later call runs the full update.
            if (this.isEmojiCompatUnavailable()) {
                this.delegate.setEnabledInternal(enabled);
            } else {
                this.delegate.setEnabled(enabled);
            }

        }

        @Override
        public boolean isEnabled() {
            // Reads the delegate's flag even while EmojiCompat is not configured; for example,
            // setEnabled(false) before configuration still makes this return false.
            return this.delegate.isEnabled();
        }

        @Override
        @Nullable
        public TransformationMethod wrapTransformationMethod(@Nullable TransformationMethod transformationMethod) {
            return this.isEmojiCompatUnavailable() ? transformationMethod : this.delegate.wrapTransformationMethod(transformationMethod);
        }

        /**
         * Checked on every call, not cached.
         */
        public final boolean isEmojiCompatUnavailable() {
            return !androidx.emoji2.text.EmojiCompat.isConfigured();
        }
    }
}
