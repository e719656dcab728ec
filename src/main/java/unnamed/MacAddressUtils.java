/*
 * Converts a MAC address between a long holding its 48 bits and a text form. toMacString formats
 * only values in range, and fromMacString parses the hex digits back, returning ZERO_MAC for input
 * it cannot read.
 */
package unnamed;

public class MacAddressUtils {

    public static final long ZERO_MAC = 0;

    public static String toMacString(long mac) {
        if (mac < 0L || mac > 0xFFFFFFFFFFFFL) {
            return null;
        }
        return ByteUtil.toHexString(ByteUtil.longToBytes(mac, 6, true),null , ":");
    }

    public static long fromMacString(final String mac) {
        if (mac == null || mac.length() == 0) {
            return ZERO_MAC;
        }

        long result = 0;
        int offset = 0;
        // Parses hex digits from the last character backwards; ':' and '|' are separators.
        for (int i = mac.length() - 1; i >= 0; i--) {
            final char c = mac.charAt(i);
            long b;
            if (c >= '0' && c <= '9') {
                b = '0';
            } else if (c >= 'a' && c <= 'f') {
                b = 'a' - 10;
            } else if (c >= 'A' && c <= 'F') {
                b = 'A' - 10;
            } else if (c == ':' || c == '|') {
                continue;
            } else {
                return ZERO_MAC;
            }
            // Each digit fills the next four bits up from the low end. For example,
            // 00:11:22:33:44:55 gives 0x001122334455 with offset ending at 48, and any count other
            // than 12 digits returns ZERO_MAC.
            result += (c - b) << (offset);
            offset += 4;
        }

        if (offset != 48) {
            return ZERO_MAC;
        }

        return result;
    }
}
