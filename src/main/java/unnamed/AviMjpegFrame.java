/*
 * Reads an AVI stream and returns the first JPEG frame it finds, reading no more than a fixed
 * number of bytes. extractFrame checks the 12-byte RIFF/AVI header and then hands off to
 * Reader.readJpegFrame. That method walks chunk headers up to the RIFF end and descends into
 * "movi" and "rec " lists. It stops at the first video chunk. Every read goes through
 * Reader.readExactly, which shares one running bytesRead count. That count doubles as the absolute
 * stream offset, and it is checked against the limit and the thread's interrupt flag. The stream
 * is only read forward and is left partly consumed.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.text.Charsets;

@SourceDebugExtension({"SMAP\nAviMjpegFrame.kt\nKotlin\n*S Kotlin\n*F\n+ 1 AviMjpegFrame.kt\ncom/rxt/common/glide/AviMjpegFrame\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,87:1\n1803#2,3:88\n*S KotlinDebug\n*F\n+ 1 AviMjpegFrame.kt\ncom/rxt/common/glide/AviMjpegFrame\n*L\n85#1:88,3\n*E\n"})
public final class AviMjpegFrame {
    // Default read budget of 4 × 1024 × 1024 bytes. It caps all bytes consumed, including headers
    // and skipped chunks, not only the frame.
    public static final int MAX_FRAME_SIZE = 4194304;
    public static final AviMjpegFrame INSTANCE = new AviMjpegFrame();

    public final byte[] extractFrame(InputStream stream) throws IOException {
        return extractFrame(stream, MAX_FRAME_SIZE);
    }

    // Returns null when the header is not RIFF/AVI or when no usable frame is found; the read
    // limit applies to the whole walk.
    public final byte[] extractFrame(InputStream stream, int maxFrameSize) throws IOException {
        Reader reader = new Reader(stream, maxFrameSize);
        byte[] header = reader.readExactly(12);
        if ("RIFF".equals(this.readFourCc(header, 0)) && "AVI ".equals(this.readFourCc(header, 8))) {
            long riffSize = this.readUInt32(header, 4);
            // The RIFF size counts from byte 8, so the absolute end is 8 + riffSize; for example,
            // riffSize 1000 gives end 1008, while bytesRead is already 12 here.
            return reader.readJpegFrame(8L + riffSize, 0);
        }
        return null;
    }

    // Needs offset + 4 within data and decodes those four bytes with Charsets.US_ASCII.
    public final String readFourCc(byte[] data, int offset) {
        return new String(data, offset, 4, Charsets.US_ASCII);
    }

    // Little-endian unsigned 32-bit value
    public final long readUInt32(byte[] data, int offset) {
        // Masking with 0xFF stops sign extension, so bytes FF 00 00 00 give 255 and the result
        // stays between 0 and 2^32 − 1.
        long value = 0L;
        for (int i = 0; i <= 3; i++) {
            value |= (data[offset + i] & 0xFFL) << (i * 8);
        }
        return value;
    }

    // Wraps the stream and tracks how many bytes have been consumed so that chunk end offsets and
    // the read limit can be compared against it.
    @SourceDebugExtension({"SMAP\nAviMjpegFrame.kt\nKotlin\n*S Kotlin\n*F\n+ 1 AviMjpegFrame.kt\ncom/rxt/common/glide/AviMjpegFrame$Reader\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n+ 3 _Strings.kt\nkotlin/text/StringsKt___StringsKt\n*L\n1#1,87:1\n1#2:88\n1069#3,2:89\n*S KotlinDebug\n*F\n+ 1 AviMjpegFrame.kt\ncom/rxt/common/glide/AviMjpegFrame$Reader\n*L\n62#1:89,2\n*E\n"})
    public static final class Reader {
        public final InputStream stream;
        public final int limit;
        public long bytesRead;
        private boolean videoChunkFound;

        public Reader(InputStream stream, int limit) {
            this.stream = stream;
            this.limit = limit;
        }

        public final byte[] readExactly(int byteCount) throws IOException {
            // The limit is checked before allocating, so a huge declared chunk never allocates;
            // the sum is a long, so it cannot overflow.
            if (byteCount >= 0 && bytesRead + byteCount <= limit) {
                byte[] bytes = new byte[byteCount];
                int offset = 0;
                while (offset < byteCount) {
                    // Interruption is checked on every pass, so cancelling the thread stops a slow
                    // or stalled read between reads.
                    if (Thread.currentThread().isInterrupted()) {
                        IoErrors.throwIoException("AVI thumbnail cancelled");
                        return null;
                    }
                    int read = stream.read(bytes, offset, byteCount - offset);
                    if (read < 0) {
                        throw new EOFException("Truncated AVI chunk");
                    }
                    // A read of zero bytes makes no progress and simply loops again.
                    if (read != 0) {
                        offset += read;
                        bytesRead += (long) read;
                    }
                }
                return bytes;
            }
            IoErrors.throwIoException("AVI thumbnail read limit");
            return null;
        }

        public final byte[] readJpegFrame(long end, int depth) throws IOException {
            // Caps recursion through nested LIST chunks at depth 8.
            if (depth > 8) {
                IoErrors.throwIoException("Invalid AVI nesting");
                return null;
            }
            // A chunk header needs 8 bytes before end; fewer trailing bytes end the loop and
            // return null.
            while (this.bytesRead + 8L <= end) {
                byte[] header = this.readExactly(8);
                String id = AviMjpegFrame.INSTANCE.readFourCc(header, 0);
                long size = AviMjpegFrame.INSTANCE.readUInt32(header, 4);
                // Computed after the header is consumed, so this is the absolute offset where the
                // payload stops.
                long payloadEnd = this.bytesRead + size;
                if (payloadEnd > end) {
                    IoErrors.throwIoException("Invalid AVI chunk length");
                    return null;
                }
                // Only lists with room for their 4-byte type are entered; other lists are skipped
                // as ordinary chunks. A nested search that stopped at a video chunk ends the walk;
                // otherwise the skip covers whatever the nested loop left unread, which is at
                // most 7 bytes.
                if ("LIST".equals(id) && size >= 4L) {
                    String listId = AviMjpegFrame.INSTANCE.readFourCc(this.readExactly(4), 0);
                    if ("movi".equals(listId) || "rec ".equals(listId)) {
                        byte[] frame = this.readJpegFrame(payloadEnd, depth + 1);
                        if (frame != null) {
                            return frame;
                        }
                        if (this.videoChunkFound) {
                            return null;
                        }
                    }
                    this.skipBytes(payloadEnd - this.bytesRead);
                } else {
                    // Video chunks are named by a numeric stream index followed by "dc" or "db"
                    String prefix = id.substring(0, Math.max(id.length() - 2, 0));
                    // For example, "00dc" has the digit prefix "00" and ends in "dc", so it is
                    // treated as video; "01wb" is skipped.
                    boolean isVideoChunk = true;
                    for (int index = 0; index < prefix.length(); index++) {
                        if (!Character.isDigit(prefix.charAt(index))) {
                            isVideoChunk = false;
                            break;
                        }
                    }
                    if (isVideoChunk && (id.endsWith("dc") || id.endsWith("db"))) {
                        // Checked here because size can reach 2^32 − 1, which would overflow the
                        // int cast below.
                        if (size > (long) this.limit) {
                            IoErrors.throwIoException("AVI thumbnail frame too large");
                            return null;
                        }
                        // The search ends at the first video chunk; if that chunk is not a
                        // complete JPEG, null is returned without looking further.
                        byte[] data = this.readExactly((int) size);
                        // Keep the JPEG from its SOI marker up to the last EOI marker
                        if (data.length >= 4 && data[0] == -1 && data[1] == -40) {
                            // Scans backward from length − 2 to position 2; for a 10-byte chunk
                            // with the end marker at 6, it returns 8 bytes and drops the trailing
                            // padding.
                            for (int position = data.length - 2; 1 < position; position--) {
                                if (data[position] == -1 && data[position + 1] == -39) {
                                    return Arrays.copyOf(data, position + 2);
                                }
                            }
                        }
                        this.videoChunkFound = true;
                        return null;
                    }
                    this.skipBytes(size);
                }

                // Chunks are padded to an even length
                if ((size & 1L) != 0L) {
                    // For example, a chunk of size 5 is followed by one pad byte; this applies to
                    // lists as well.
                    this.skipBytes(1L);
                }
            }

            return null;
        }

        // Discards bytes by reading them in pieces of at most 8192 through readExactly, so the
        // limit and interrupt checks still apply; negative counts are rejected.
        public final void skipBytes(long byteCount) throws IOException {
            if (byteCount < 0L || this.bytesRead + byteCount > this.limit) {
                IoErrors.throwIoException("AVI thumbnail read limit");
                return;
            }
            long remaining = byteCount;
            while (remaining > 0L) {
                int chunk = (int) Math.min(remaining, 8192L);
                this.readExactly(chunk);
                remaining -= (long) chunk;
            }
        }
    }
}
