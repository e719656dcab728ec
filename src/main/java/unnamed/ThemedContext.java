package unnamed;

import android.content.Context;

/** A context wrapped with a theme overlay; getThemeResId tells which overlay it carries. */
public class ThemedContext extends androidx.appcompat.view.ContextThemeWrapper {
    public ThemedContext(Context base, int themeResId) {
        super(base, themeResId);
    }
}
