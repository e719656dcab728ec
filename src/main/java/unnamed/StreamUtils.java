package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

import kotlin.io.ByteStreamsKt;
import kotlin.io.TextStreamsKt;

/** Stream helpers (Kotlin's readText; InputStream.copyTo as compiled callers call it, mask bit 2: default buffer size). */
public final class StreamUtils {
    private StreamUtils() {
    }

    public static String readAll(Reader reader) {
        return TextStreamsKt.readText(reader);
    }

    /** Kotlin's Reader.readText(), as the preference builders call it. */
    public static String readText(Reader reader) {
        return TextStreamsKt.readText(reader);
    }

    public static long copyTo$default(InputStream input, OutputStream output, int bufferSize, int mask, Object marker) {
        return ByteStreamsKt.copyTo(input, output, (mask & 2) != 0 ? 8 * 1024 : bufferSize);
    }
}
