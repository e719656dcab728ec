/*
 * Groups shared constants: an app name, a fallback string, item and page limits, a cache byte cap
 * and six consecutive integer codes.
 */
package unnamed;

public class AppConstants {

    public final static String APP_NAME = "icecream";
    public static final String UNKNOWN_VALUE = "unknow";
    public static final int MAX_ITEMS = 20;
    public static final int MAX_PAGES = 6;
    /**
     * Evaluates in int arithmetic to 104857600, then widens to long; the value fits in an int.
     */
    public static final long MAX_CACHE_BYTES = 100 * 1024 * 1024;

    public static final int CODE_100053 = 100053;
    public static final int CODE_100054 = 100054;
    public static final int CODE_100055 = 100055;
    public static final int CODE_100056 = 100056;
    public static final int CODE_100057 = 100057;
    public static final int CODE_100058 = 100058;

}
