/*
 * Writer that collects characters in a buffer and sends each completed line to the Android debug
 * log under the given tag.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.RestrictTo;

import java.io.Writer;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
@Deprecated
public class LineLogWriter extends Writer {
    public StringBuilder builder = new StringBuilder(128);
    public final String tag;

    public LineLogWriter(String tag) {
        this.tag = tag;
    }

    /**
     * Logs nothing when the buffer is empty, so consecutive newlines produce no blank log entries;
     * otherwise logs and clears the buffer for reuse.
     */
    public final void flushLine() {
        if (builder.length() > 0) {
            Log.d(tag, builder.toString());
            StringBuilder sb = builder;
            sb.delete(0, sb.length());
        }
    }

    @Override
    public void close() {
        flushLine();
    }

    @Override
    public void flush() {
        flushLine();
    }

    @Override
    public void write(char[] chars, int offset, int count) {
        // Writing "a\n\nb" logs "a" once and leaves "b" buffered until flush or close; newlines
        // themselves are never logged, while '\r' is kept.
        int end = count + offset;
        while (offset < end) {
            char c = chars[offset];
            // each completed line goes to the log on its own
            if (c == '\n') {
                flushLine();
            } else {
                builder.append(c);
            }
            offset++;
        }
    }
}
