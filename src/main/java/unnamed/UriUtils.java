package unnamed;

import android.net.Uri;

/** Turns a path or uri string into a Uri (Uri.parse). */
public final class UriUtils {
    private UriUtils() {
    }

    public static Uri parse(String value) {
        return Uri.parse(value);
    }
}
