/*
 * Thin wrappers around the two ExoPlayer TrackOutput.sampleData overloads, each passing 0 as the
 * final part argument.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

/**
 * Utility methods for TrackOutput.
 */
public final class TrackOutputUtil {

    /**
     * Returns the value from sampleData: the number of bytes read, or the end-of-input result when
     * allowEndOfInput is true and the reader has no more data.
     */
    public static int readSampleData(TrackOutput trackOutput,
                                     DataReader dataReader, int length, boolean allowEndOfInput) throws IOException {
        return trackOutput.sampleData(dataReader, length, allowEndOfInput, 0);
    }

    /**
     * Hands length bytes, starting at the array's current position, to the track output.
     */
    public static void writeSampleData(TrackOutput trackOutput,
                                       ParsableByteArray parsableByteArray, int length) {
        trackOutput.sampleData(parsableByteArray, length, 0);
    }
}
