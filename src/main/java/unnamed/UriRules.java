package unnamed;

import android.net.Uri;

public final class UriRules {
    /** Tells whether a Uri matches the rule of the given name. */
    public interface Matcher {
        boolean matches(String name, Uri uri);
    }
}
