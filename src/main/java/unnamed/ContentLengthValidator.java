package unnamed;

import java.io.IOException;

public final class ContentLengthValidator {
    /** Always throws: the declared Content-Length differs from the bytes actually read. */
    public static void throwLengthMismatch(long contentLength, int streamLength) throws IOException {
        // Carries both numbers, e.g. "Content-Length (10) and stream length (7) disagree".
        throw new IOException(
                "Content-Length (" + contentLength + ") and stream length (" + streamLength + ") disagree");
    }
}
