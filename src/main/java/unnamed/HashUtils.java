package unnamed;

/** SHA-256 of a string as lowercase hex; the same digest as DigestUtilKt. */
public final class HashUtils {
    private HashUtils() {
    }

    public static String sha256Hex(String text) {
        return DigestUtilKt.sha256Hex(text);
    }
}
