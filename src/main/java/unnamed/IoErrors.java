package unnamed;

import java.io.IOException;

/** Throws the IOException that AviMjpegFrame's reader reports its failures with. */
public final class IoErrors {
    private IoErrors() {
    }

    public static void throwIoException(String message) throws IOException {
        throw new IOException(message);
    }
}
