package unnamed;

import androidx.work.Logger;

/** WorkManager's Logger as the minified copy calls it: i makes a tag, e gives the logger, l logs a warning. */
public final class xw2 {
    public static final xw2 INSTANCE = new xw2();

    private xw2() {}

    public static String i(String tag) {
        return Logger.tagWithPrefix(tag);
    }

    public static xw2 e() {
        return INSTANCE;
    }

    public void l(String tag, String message) {
        Logger.get().warning(tag, message);
    }
}
