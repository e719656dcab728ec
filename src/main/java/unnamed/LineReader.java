package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * A class for reading lines of text.
 */
public class LineReader implements Closeable {

    /** input stream being read */
    public final InputStream inputStream;

    /** encoding used to convert bytes into characters */
    public final Charset charset;

    /** temporary buffer used for reading from the input stream; {@code null} if closed */
    public byte[] buffer;

    /** current position in the buffer */
    public int position;

    /** end of data in the buffer; greater than or equal to -1 and not greater than buffer.length */
    public int limit;

    /**
     * Lines end at LF. A CR directly before the LF is dropped, so CRLF and LF both work.
     */
    public static final byte CR = '\r';

    public static final byte LF = '\n';

    /**
     * Creates a new line reader.
     * @param inputStream
     *          the input stream to read from
     * @param bufferSize
     *          the size of the internal buffer
     * @param charset
     *          the encoding used to convert bytes to characters
     * @throws NullPointerException
     *           if one or more parameters have null value
     */

    public LineReader(final InputStream inputStream, final int bufferSize, final Charset charset) {

        if (inputStream == null || charset == null) {
            throw new NullPointerException();
        }

        // Negative sizes are rejected. If fail returns, throw null raises a NullPointerException.
        if (bufferSize < 0) {
            Logger2.fail("capacity <= 0");
            throw null;
        }

        // Any charset other than Charsets.SUPPORTED is rejected.
        if (!charset.equals(Charsets.SUPPORTED)) {
            Logger2.fail("Unsupported encoding");
            throw null;
        }

        this.inputStream = inputStream;
        this.charset = charset;
        buffer = new byte[bufferSize];
    }

    public LineReader(final InputStream inputStream, final Charset charset) {
        this(inputStream, 8 * 1024, charset);
    }

    /**
     * Reads some bytes from the input stream and stores them into the buffer.
     * This method waits for data to become available for reading and so may block indefinitely.
     * See {@link InputStream#read(byte[], int, int)} for more details.
     */

    public final void fillBuffer() throws IOException {

        final int numBytesRead = inputStream.read(buffer, 0, buffer.length);

        if (numBytesRead != -1) {
            position = 0;
            limit = numBytesRead;
            return;
        }
        // At end of stream, position and limit are not changed by this method.
        StreamErrors.endOfStream();
    }

    /**
     * Returns {@code true} if the internal buffer is empty and end of stream has been reached.
     */

    public boolean isEof() {
        // limit becomes -1 only in readLine, just before a refill that may hit the end of the
        // stream.
        return limit == -1;
    }

    @Override
    public void close() throws IOException {

        // Locking on the stream keeps close and readLine from interleaving. A null buffer marks
        // the reader closed, so a second close does nothing.
        synchronized (inputStream) {

            if (buffer != null) {
                buffer = null;
                inputStream.close();
            }
        }
    }

    public String readLine() throws IOException {

        synchronized (inputStream) {

            if (buffer == null) {
                throw new IOException("LineReader is closed");
            }

            if (position >= limit) {
                fillBuffer();
            }

            // search for a line feed character starting from the current position
            for (int p = position; p != limit; ++p) {

                if (buffer[p] == LF) {

                    // The CR is stripped only when it lies inside the current window. For example,
                    // "ab\r\n" gives "ab".
                    int end = (p == position || buffer[p - 1] != CR) ? p : p - 1;
                    String line = new String(buffer, position, end - position, charset.name());
                    position = p + 1;
                    return line;
                }
            }

            // room for the remaining buffered bytes plus 80 more
            ByteArrayOutputStream os = new ByteArrayOutputStream(80 + (limit - position)) {
                @Override
                public String toString() {
                    // This drops a CR left at the end when CRLF was split across refills.
                    int end = (count > 0 && buf[count - 1] == CR) ? count - 1 : count;
                    try {
                        return new String(buf, 0, end, charset.name());
                    } catch (UnsupportedEncodingException ex) {
                        Errors.unexpected(ex);
                        return null;
                    }
                }
            };

            for (;;) {
                os.write(buffer, position, limit - position);

                // limit is set before the refill, so a failed refill leaves isEof() true.
                limit = -1;
                fillBuffer();

                for (int p = position; p != limit; ++p) {
                    if (buffer[p] == LF) {
                        // An empty write is skipped when the LF is the first byte of the refilled
                        // window.
                        if (p != position) {
                            os.write(buffer, position, p - position);
                        }
                        position = p + 1;
                        return os.toString();
                    }
                }
            }
        }
    }
}
