/*
 * Throws an IOException whose message is the two values joined, with cap only presizing the
 * builder.
 */
package unnamed;

import java.io.IOException;

public final class IoExceptions {
    public static void throwIoException(int cap, Object first, Object second) throws IOException {
        StringBuilder sb = new StringBuilder(cap);
        sb.append(first);
        sb.append(second);
        throw new IOException(sb.toString());
    }
}
