/*
 * Computes the SHA-256 digest of a string and returns it as lowercase hexadecimal text, two digits
 * per byte with no separator between them.
 */
package unnamed;

import java.security.MessageDigest;
import java.util.Arrays;
import org.jetbrains.annotations.NotNull;

public final class DigestUtilKt {
    @NotNull
    public static final String sha256Hex(@NotNull String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // Bytes come from TextCharsets.defaultCharset, so the same text encoded under another
            // charset would give a different hash.
            byte[] bytes = text.getBytes(TextCharsets.defaultCharset);
            byte[] digest = md.digest(bytes);
            return ArraysText.joinToString(digest, "", null, null, 0, null,
                    (Transform<Byte, CharSequence>) DigestUtilKt::toHex, 30, null);
        } catch (Throwable thrown) {
            // Any failure, including the checked NoSuchAlgorithmException, leaves unwrapped
            // through rethrow.
            throw rethrow(thrown);
        }
    }

    // Formats one byte as two lowercase hex digits.
    public static CharSequence toHex(byte b) {
        // Formatter prints a negative byte as unsigned, so -1 gives "ff" and 10 gives "0a".
        return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1));
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
