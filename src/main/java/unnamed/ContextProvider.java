package unnamed;

import android.content.Context;

/**
 * Hands out the application context to code that has none; AppContext sets it in onCreate.
 */
public final class ContextProvider {
    public static final ContextProvider INSTANCE = new ContextProvider();

    private Context context;

    private ContextProvider() {}

    public final void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
