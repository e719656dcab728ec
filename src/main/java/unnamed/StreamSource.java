/*
 * Okio Source that is also Closeable: read moves up to byteCount bytes into sink and returns how
 * many, or -1 at end of input.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import org.jetbrains.annotations.NotNull;

public interface StreamSource extends Closeable, okio.Source {
   long read(@NotNull okio.Buffer sink, long byteCount) throws IOException;

   @NotNull
   okio.Timeout timeout();

   @Override
   void close() throws IOException;
}
