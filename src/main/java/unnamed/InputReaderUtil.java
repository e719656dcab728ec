/*
 * Two helpers around the platform MediaParser.InputReader: one casts an untyped object to it, the
 * other returns its reported length.
 */
package unnamed;

import android.media.MediaParser;

public final class InputReaderUtil {
    public static long getInputLength(MediaParser.InputReader inputReader) {
        return inputReader.getLength();
    }

    public static MediaParser.InputReader asInputReader(Object mediaparserInputReader) {
        return (MediaParser.InputReader) mediaparserInputReader;
    }
}
