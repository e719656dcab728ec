/*
 * Saves SharedPreferences edits through one lazily created EditorCompat whose ApplyStrategy
 * prefers the asynchronous apply and falls back to commit when the editor implementation lacks
 * apply, which shows up as AbstractMethodError.
 */
package unnamed;

import android.content.SharedPreferences;
import androidx.annotation.NonNull;

@Deprecated
public final class SharedPreferencesCompat {

    @Deprecated
    public static final class EditorCompat {
        public static EditorCompat sInstance;
        public final ApplyStrategy applyStrategy = new ApplyStrategy();

        @Deprecated
        public static EditorCompat getInstance() {
            EditorCompat editorCompat;
            // Later calls return the same instance the first call created.
            if (sInstance == null) {
                editorCompat = new EditorCompat();
                sInstance = editorCompat;
            } else {
                editorCompat = sInstance;
            }
            return editorCompat;
        }

        @Deprecated
        public void apply(@NonNull SharedPreferences.Editor editor) {
            this.applyStrategy.applyEditor(editor);
        }

        public static class ApplyStrategy {
            public void applyEditor(@NonNull SharedPreferences.Editor editor) {
                try {
                    editor.apply();
                } catch (AbstractMethodError e) {
                    // commit writes synchronously on the calling thread, and its success flag is
                    // discarded here.
                    editor.commit();
                }
            }
        }
    }
}
