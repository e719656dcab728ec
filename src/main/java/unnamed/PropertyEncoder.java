package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** A Config.cgi property value, URL-encoded for the query string. */
public class PropertyEncoder {
    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
