/*
 * Turns a Future into a coroutine cancel handler: when it is invoked with a cause, it cancels the
 * future it holds.
 */
package unnamed;

import java.util.concurrent.Future;

import kotlinx.coroutines.CancelHandler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CancelFutureOnCancel implements CancelHandler {
   @NotNull
   public final Future<?> future;

   public CancelFutureOnCancel(@NotNull Future<?> future) {
      this.future = future;
   }

   @Override
   public void invoke(@Nullable Throwable cause) {
      // A null cause leaves the future running, and cancel(false) does not interrupt a task that
      // has already started.
      if (cause != null) {
         this.future.cancel(false);
      }

   }

   @Override
   @NotNull
   public String toString() {
      return "CancelFutureOnCancel[" + this.future + ']';
   }
}
