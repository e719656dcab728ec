/*
 * Okio timeout for one socket: when a read or write passes its deadline, Okio's watchdog calls
 * timedOut, which closes the socket so the blocked operation fails, and the operation then raises
 * the exception from newTimeoutException. Close failures are logged as warnings rather than
 * thrown, except unrecognised AssertionErrors.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SocketAsyncTimeout extends okio.AsyncTimeout {
   public final Socket socket;

   public SocketAsyncTimeout(@NotNull Socket socket) {
      super();
      this.socket = socket;
   }

   @Override
   @NotNull
   public IOException newTimeoutException(@Nullable IOException cause) {
      // Always a SocketTimeoutException with message timeout, so callers can catch the
      // socket-specific type; cause is chained when present.
      SocketTimeoutException ioe = new SocketTimeoutException("timeout");
      if (cause != null) {
         ioe.initCause(cause);
      }

      return ioe;
   }

   @Override
   public void timedOut() {
      try {
         this.socket.close();
      } catch (AssertionError e) {
         // Only an AssertionError that Okio recognises as the Android getsockname error is logged;
         // any other one is rethrown.
         if (!okio.Okio.isAndroidGetsocknameError(e)) {
            throw e;
         }

         OkioLogger.get().log(Level.WARNING, "Failed to close timed out socket " + this.socket, e);
      } catch (Exception e) {
         OkioLogger.get().log(Level.WARNING, "Failed to close timed out socket " + this.socket, e);
      }

   }
}
