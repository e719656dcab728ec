package unnamed;

import java.io.Closeable;
import java.io.IOException;

public interface StreamSource extends Closeable {
   long read(@sq3 zr sink, long byteCount) throws IOException;

   @sq3
   ej5 timeout();

   @Override
   void close() throws IOException;
}
