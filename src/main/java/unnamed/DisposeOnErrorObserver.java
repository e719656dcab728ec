/*
 * Job completion node that disposes the wrapped handle when invoked, whatever Throwable is passed,
 * including null.
 */
package unnamed;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.JobNode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DisposeOnErrorObserver extends JobNode {
   @NotNull
   public final DisposableHandle disposable;

   public DisposeOnErrorObserver(@NotNull DisposableHandle disposable) {
      this.disposable = disposable;
   }

   @Override
   public boolean getOnCancelling() {
      // Returning false means the node is invoked when the job completes, not when it enters the
      // cancelling stage.
      return false;
   }

   @Override
   public void invoke(@Nullable Throwable error) {
      this.disposable.dispose();
   }
}
