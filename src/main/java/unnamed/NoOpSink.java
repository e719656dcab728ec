/*
 * Discards whatever is written: write skips byteCount bytes from the source buffer so they count
 * as consumed, while flush and close do nothing.
 */
package unnamed;

import okio.Timeout;
import okio.Sink;
import java.io.EOFException;
import org.jetbrains.annotations.NotNull;

public final class NoOpSink implements Sink {
  @Override
  public void write(@NotNull okio.Buffer source, long byteCount) throws EOFException {
    source.skip(byteCount);
  }

  @Override
  public void flush() {}

  @NotNull
  @Override
  public Timeout timeout() {
    return Timeout.NONE;
  }

  @Override
  public void close() {}
}
