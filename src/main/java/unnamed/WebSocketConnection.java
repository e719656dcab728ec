/*
 * Declares web socket operations: send text or bytes, close with a code and an optional reason,
 * cancel, and read queueSize and the opening request. Factory creates a connection from a request
 * and a ConnectionListener2.
 */
package unnamed;

import okio.ByteString;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WebSocketConnection {

  boolean send(@NotNull String text);

  boolean send(@NotNull ByteString bytes);

  boolean close(int code, @Nullable String reason);

  void cancel();

  long queueSize();

  @NotNull HttpRequest request();

  interface Factory {

    @NotNull
    WebSocketConnection newConnection(@NotNull HttpRequest request,
        @NotNull ConnectionListener2 callback);

  }
}
