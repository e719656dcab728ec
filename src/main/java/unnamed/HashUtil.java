package unnamed;

import com.bumptech.glide.util.Util;

public final class HashUtil {
    private HashUtil() {}

    /** The hash of an int, as Glide's Util hashes it. */
    public static int hashOf(int value) {
        return Util.hashCode(value);
    }

    /** value folded into the accumulated hash, as Glide's Util does. */
    public static int combineHash(int value, int accumulator) {
        return Util.hashCode(value, accumulator);
    }
}
