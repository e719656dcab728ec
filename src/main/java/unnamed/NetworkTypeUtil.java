/*
 * Classifies the current network in two stages. First it reads a connectivity code that is cached
 * for two seconds, and for cellular codes it then asks the telephony manager for a finer type.
 * getNetworkType maps that type to the TYPE_ constants and getNetworkTypeName maps an index into
 * NETWORK_TYPE_NAMES. Both share the static cache kept by getCachedNetworkType.
 */
package unnamed;

/**
 * Provides a utility method returning current network type.
 */
public class NetworkTypeUtil {

    public static final String TAG = "NetTypeUtil";
    public static final int TYPE_NONE = 0;
    public static final int TYPE_2G = 1;
    public static final int TYPE_4G = 2;
    public static final int TYPE_5G = 3;
    private static final long CHECK_INTERVAL_MILLIS = 2000;
    public static final int TYPE_WIFI = 4;
    public static final int TYPE_3G = 5;
    public static final String[] NETWORK_TYPE_NAMES = {"UNKWN", "GPRS", "EDGE", "UMTS", "CDMA", "EVDO_0", "EVDO_A", "1xRTT", "HSDPA", "HSUPA", "HSPA", "IDEN", "EVDO_B", "LTE", "EHRPD", "HSPAP", "GSM", "TD_SCDMA", "IWLAN", "LTE_CA", "NR"};
    public static long lastCheckedMillis = 0;
    public static int cachedNetworkType = 0;

    /**
     * Return current network type.
     */
    public static int getNetworkType() {

        // A cached code of 0 returns TYPE_NONE and 2 returns TYPE_WIFI; every other code falls
        // through to the live cellular lookup.
        int offlineType = getCachedNetworkType();
        if (offlineType == TYPE_NONE) {
            // offline
            return TYPE_NONE;
        } else if (offlineType == 2) {
            return TYPE_WIFI;
        } else {
            // cellular
            int liveType = ServiceLocator.getEventHandler().getTelephonyManager().getDataNetworkType();
            // Live codes 11 and 12 give TYPE_2G, 13 gives TYPE_4G, 14 gives TYPE_5G and 15 gives
            // TYPE_3G. Any other cellular code returns TYPE_NONE, just as the offline case does.
            if (liveType == 11 || liveType == 12) {
                return TYPE_2G;
            } else if (liveType == 13) {
                return TYPE_4G;
            } else if (liveType == 14) {
                return TYPE_5G;
            } else if (liveType == 15) {
                return TYPE_3G;
            }
            return TYPE_NONE;
        }

    }

    public static String getNetworkTypeName() {
        int t = getCachedNetworkType();
        if (t == TYPE_NONE) {
            // offline
            return NETWORK_TYPE_NAMES[0];
        } else if (t == 2) {
            // On Wi-Fi the name is the empty string, not an entry of the table.
            return "";
        } else {
            // cellular
            int index = ServiceLocator.getEventHandler().getTelephonyManager().getNetworkTypeIndex();
            // A negative index or one past the last entry falls back to entry 0 instead of
            // throwing.
            if (index < 0 || index >= NETWORK_TYPE_NAMES.length) {
                return NETWORK_TYPE_NAMES[0];
            }
            return NETWORK_TYPE_NAMES[index];
        }
    }

    public static int getCachedNetworkType() {
        long now = ServiceLocator.getGateway().getCurrentTimeMillis();
        // Example: with lastCheckedMillis at 10000, a call at 11500 reuses the cache and a call at
        // 12001 re-reads. Starting from 0, the first call refreshes as soon as the clock exceeds
        // 2000.
        if (now - lastCheckedMillis > CHECK_INTERVAL_MILLIS) { // check connectivity at most once per 2s
            cachedNetworkType = ServiceLocator.getEventHandler().getTelephonyManager().getNetworkTypeCode();
            // The clock is read again after the telephony call, so the interval counts from the
            // end of the refresh.
            lastCheckedMillis = ServiceLocator.getGateway().getCurrentTimeMillis();
        }
        return cachedNetworkType;
    }
}
