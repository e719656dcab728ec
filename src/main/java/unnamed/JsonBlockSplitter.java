package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.NotNull;

/**
 * Splits a raw char stream into complete top-level JSON objects (blocks).
 *
 * This class is not thread-safe.
 */
public final class JsonBlockSplitter {

    @NotNull
    public final StringBuilder buffer = new StringBuilder();

    private final CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder()
            .onMalformedInput(CodingErrorAction.REPLACE)
            .onUnmappableCharacter(CodingErrorAction.REPLACE);

    /** Bytes of a UTF-8 character cut at the end of the last read, decoded with the next one. */
    private ByteBuffer pendingBytes = ByteBuffer.allocate(0);

    /** Feeds length bytes of UTF-8 read from the stream, as feed(String) does with text. */
    @NotNull
    public final List<String> feed(@NotNull byte[] bytes, int length) {
        ByteBuffer in = ByteBuffer.allocate(pendingBytes.remaining() + length);
        in.put(pendingBytes).put(bytes, 0, length);
        in.flip();
        CharBuffer chars = CharBuffer.allocate(in.remaining());
        decoder.decode(in, chars, false);
        pendingBytes = in;
        chars.flip();
        return feed(chars.toString());
    }

    /**
     * Feed a chunk of data and return all complete JSON blocks found so far.
     * Incomplete trailing data is retained for the next call.
     *
     * @param chunk the next portion of the incoming data stream
     * @return list of complete JSON object strings (may be empty)
     **/
    @NotNull
    public final List<String> feed(@NotNull String chunk) {
        // Parsing state is not kept between calls. The whole retained buffer is rescanned from its
        // start each time.
        buffer.append(chunk);
        List<String> blocks = new ArrayList<>();

        int scanStart = 0;
        int blockStart = -1;
        int depth = 0;
        boolean inString = false;
        boolean escaped = false;
        int length = buffer.length();

        for (int i = 0; i < length; i++) {
            char c = buffer.charAt(i);

            // Characters before a block's opening '{' are discarded.
            if (blockStart < 0 && c != '{') {
                scanStart = i + 1;
                continue;
            }

            if (blockStart < 0) {
                blockStart = i;
            }

            // Braces inside string literals, including escaped quotes, do not change the depth.
            if (inString) {
                if (escaped) {
                    escaped = false;
                    continue;
                }
                if (c == '\\') {
                    escaped = true;
                    continue;
                }
                if (c == '"') {
                    inString = false;
                }
                continue;
            }

            if (c == '"') {
                inString = true;
                continue;
            }

            if (c == '{') {
                depth++;
            } else if (c == '}') {
                depth--;
                if (depth == 0) {
                    scanStart = i + 1;
                    // Example: feeding x{"a":1}{"b" returns {"a":1} and keeps {"b" for the next
                    // call.
                    blocks.add(buffer.substring(blockStart, i + 1));
                    blockStart = -1;
                }
            }
        }

        // Only whatever follows the last complete block is kept, starting from the next '{' when
        // one was seen.
        buffer.delete(0, scanStart);

        // Drop the buffered data once it grows too large
        if (buffer.length() > 65536) {
            StringBuilderUtils.clear(buffer);
        }
        return blocks;
    }

    /** The name SocketManager calls feed by. */
    @NotNull
    public final List<String> split(@NotNull byte[] bytes, int length) {
        return feed(bytes, length);
    }
}
