package unnamed;

import java.net.URLDecoder;

/** Percent-decoding of a URL for display. */
public final class UrlDecoder {
    private UrlDecoder() {
    }

    /** The decoded text; the URL itself when it is not validly encoded. */
    public static String decode(String url) {
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            return url;
        }
    }
}
