package unnamed;

import java.io.Reader;

import kotlin.io.TextStreamsKt;

/** Stream helpers (Kotlin's readText). */
public final class StreamUtils {
    private StreamUtils() {
    }

    public static String readAll(Reader reader) {
        return TextStreamsKt.readText(reader);
    }
}
