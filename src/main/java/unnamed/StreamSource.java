package unnamed;

import java.io.Closeable;
import java.io.IOException;

public interface StreamSource extends Closeable, okio.Source {
   long read(@sq3 okio.Buffer sink, long byteCount) throws IOException;

   @sq3
   okio.Timeout timeout();

   @Override
   void close() throws IOException;
}
