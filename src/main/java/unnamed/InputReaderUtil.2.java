package unnamed;

import android.media.MediaParser;

public final class InputReaderUtil {

    /**
     * unchecked cast; a non-InputReader throws ClassCastException, null is returned as is
     */
    public static MediaParser.InputReader asInputReader(Object mediaparserInputReader) {
        return (MediaParser.InputReader) mediaparserInputReader;
    }
}
