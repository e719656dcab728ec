/*
 * Throws an EOFException with no message, for callers that reach a stream's end.
 */
package unnamed;

import java.io.EOFException;

public final class StreamErrors {
    public static void endOfStream() throws EOFException { throw new EOFException(); }
}
