package unnamed;

import android.media.MediaParser;

import java.io.IOException;

/*
  Keeps the MediaParser.InputReader read call in a class of its own.
*/
public final class InputReaderCompat {
    /**
     * Returns the number of bytes read, or -1 at end of input.
     */
    public static int read(MediaParser.InputReader inputReader, byte[] buffer, int offset, int length)
            throws IOException {
        return inputReader.read(buffer, offset, length);
    }
}
