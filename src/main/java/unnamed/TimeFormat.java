package unnamed;

import java.util.Locale;

/** Seconds as "mm:ss" (or "h:mm:ss" from an hour on). */
public final class TimeFormat {
    private TimeFormat() {
    }

    public static String format(int seconds) {
        if (seconds < 0) seconds = 0;
        int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
