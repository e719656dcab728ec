package unnamed;

import android.net.Uri;

import java.io.FileNotFoundException;

public final class FetchErrors {
    private FetchErrors() {}

    /** Throws FileNotFoundException with the message followed by the uri. */
    public static void fail(String message, Uri uri) throws FileNotFoundException {
        throw new FileNotFoundException(message + uri);
    }
}
