/*
 * Static wrappers over android.util.Base64; flags such as NO_WRAP or URL_SAFE pass straight
 * through.
 */
package unnamed;

import android.util.Base64;

/** Base64 with android.util.Base64 flags. */
public class Base64Codec {
    public static byte[] decode(byte[] input, int flags) {
        return Base64.decode(input, flags);
    }

    public static String encode(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
