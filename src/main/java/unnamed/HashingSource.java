/*
 * Wraps a StreamSource as an okio ForwardingSource that feeds every byte passing through read into
 * one hash engine. Each constructor sets exactly one of digest or mac, and every method branches
 * on digest being null. The Companion factories and their static mirrors only pick a standard JCA
 * algorithm name. hash() finishes the engine, which also resets it, so bytes read afterwards start
 * a new hash.
 */
package unnamed;

import okio.Segment;
import okio.ForwardingSource;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Deprecated;
import kotlin.DeprecationLevel;

import okio.ByteString;
import kotlin.ReplaceWith;
import kotlin.jvm.JvmName;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

public final class HashingSource extends ForwardingSource {

    public static final Companion Companion = new Companion(null);

    /**
     * Set only by the unkeyed constructor; null for HMAC instances.
     */
    public final MessageDigest digest;

    /**
     * Set only by the keyed constructor; null for plain digests.
     */
    public final Mac mac;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @JvmStatic
        @NotNull
        public final HashingSource sha1(@NotNull StreamSource source) {
            return new HashingSource(source, "SHA-1");
        }

        @JvmStatic
        @NotNull
        public final HashingSource sha256(@NotNull StreamSource source) {
            return new HashingSource(source, "SHA-256");
        }

        @JvmStatic
        @NotNull
        public final HashingSource sha512(@NotNull StreamSource source) {
            return new HashingSource(source, "SHA-512");
        }

        @JvmStatic
        @NotNull
        public final HashingSource md5(@NotNull StreamSource source) {
            return new HashingSource(source, "MD5");
        }

        @JvmStatic
        @NotNull
        public final HashingSource hmacSha1(@NotNull StreamSource source, @NotNull ByteString key) {
            return new HashingSource(source, key, "HmacSHA1");
        }

        @JvmStatic
        @NotNull
        public final HashingSource hmacSha256(@NotNull StreamSource source, @NotNull ByteString key) {
            return new HashingSource(source, key, "HmacSHA256");
        }

        @JvmStatic
        @NotNull
        public final HashingSource hmacSha512(@NotNull StreamSource source, @NotNull ByteString key) {
            return new HashingSource(source, key, "HmacSHA512");
        }
    }

    @JvmName(name = "hash")
    @NotNull
    public final ByteString hash() {
        MessageDigest messageDigest = this.digest;
        // digest() and doFinal() both reset the engine. A second call with no reads in between
        // returns the hash of empty input, or the HMAC of empty input under the same key.
        byte[] result = messageDigest != null ? messageDigest.digest() : this.mac.doFinal();
        return new ByteString(Objects.requireNonNull(result));
    }

    @JvmStatic
    @NotNull
    public static final HashingSource sha1(@NotNull StreamSource source) {
        return Companion.sha1(source);
    }

    @JvmStatic
    @NotNull
    public static final HashingSource sha256(@NotNull StreamSource source) {
        return Companion.sha256(source);
    }

    @JvmStatic
    @NotNull
    public static final HashingSource sha512(@NotNull StreamSource source) {
        return Companion.sha512(source);
    }

    @JvmStatic
    @NotNull
    public static final HashingSource md5(@NotNull StreamSource source) {
        return Companion.md5(source);
    }

    @JvmStatic
    @NotNull
    public static final HashingSource hmacSha1(@NotNull StreamSource source, @NotNull ByteString key) {
        return Companion.hmacSha1(source, key);
    }

    @JvmStatic
    @NotNull
    public static final HashingSource hmacSha256(@NotNull StreamSource source, @NotNull ByteString key) {
        return Companion.hmacSha256(source, key);
    }

    @JvmStatic
    @NotNull
    public static final HashingSource hmacSha512(@NotNull StreamSource source, @NotNull ByteString key) {
        return Companion.hmacSha512(source, key);
    }

    @Deprecated(message = "moved to val", replaceWith = @ReplaceWith(expression = "hash", imports = {}), level = DeprecationLevel.ERROR)
    @JvmName(name = "-deprecated_hash")
    @NotNull
    public final ByteString deprecatedHash() {
        // Same result as hash(); the ERROR-level deprecation turns Kotlin callers of the old form
        // into compile errors that point at hash.
        return hash();
    }

    public HashingSource(StreamSource source, String algorithm) {
        super(source);
        try {
            this.digest = MessageDigest.getInstance(algorithm);
            this.mac = null;
        } catch (NoSuchAlgorithmException e) {
            // Rethrows the checked NoSuchAlgorithmException unchanged even though the constructor
            // does not declare it.
            throw sneakyThrow(e);
        }
    }

    public HashingSource(StreamSource source, ByteString key, String algorithm) {
        super(source);
        try {
            this.digest = null;
            Mac it = Mac.getInstance(algorithm);
            // Key bytes go into SecretKeySpec under the same algorithm name. A key that Mac.init
            // rejects surfaces as IllegalArgumentException.
            it.init(new SecretKeySpec(key.toByteArray(), algorithm));
            this.mac = it;
        } catch (InvalidKeyException e) {
            throw new IllegalArgumentException(e);
        } catch (NoSuchAlgorithmException e2) {
            throw sneakyThrow(e2);
        }
    }

    @Override
    public long read(@NotNull okio.Buffer sink, long byteCount) throws IOException {
        // Only the bytes this call appended to the end of sink are hashed. End of stream (-1)
        // leaves the engine untouched.
        long result = super.read(sink, byteCount);
        if (result != -1) {
            // offset is the buffer index of the first new byte. If sink held 10 bytes and 5
            // arrive, offset is 10 and the size is 15.
            long offset = sink.size() - result;
            long bytesUpdated = sink.size();
            Segment head = sink.head;
            // Walk back from the tail to the segment that holds the first newly read byte
            while (bytesUpdated > offset) {
                // Segments form a ring, so prev from head reaches the tail first. With segments of
                // 8 and 7 bytes and offset 10, one step gives bytesUpdated 8. That stops at the
                // tail segment, whose first byte is at buffer index 8.
                head = head.prev;
                bytesUpdated -= head.limit - head.pos;
            }
            while (bytesUpdated < sink.size()) {
                // In the first segment this skips the bytes that were already there: pos + (10 -
                // 8) in the example. After that, offset equals bytesUpdated, so later segments are
                // hashed from their pos.
                int pos2 = (int) (head.pos + offset - bytesUpdated);
                MessageDigest messageDigest = this.digest;
                if (messageDigest != null) {
                    messageDigest.update(head.data, pos2, head.limit - pos2);
                } else {
                    this.mac.update(head.data, pos2, head.limit - pos2);
                }
                bytesUpdated += head.limit - head.pos;
                head = head.next;
                offset = bytesUpdated;
            }
        }
        return result;
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
