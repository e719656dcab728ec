/*
 * Throws NoSuchElementException whose message is prefix, key and suffix joined.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class Messages {
    public static void fail(String prefix, Object key, String suffix) {
        throw new NoSuchElementException(prefix + key + suffix);
    }
}
