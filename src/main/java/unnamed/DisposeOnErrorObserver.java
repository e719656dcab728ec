package unnamed;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.JobNode;
import org.jetbrains.annotations.NotNull;

public final class DisposeOnErrorObserver extends JobNode {
   @NotNull
   public final DisposableHandle disposable;

   public DisposeOnErrorObserver(@NotNull DisposableHandle disposable) {
      this.disposable = disposable;
   }

   @Override
   public boolean getOnCancelling() {
      return false;
   }

   @Override
   public void invoke(@Nullable3 Throwable error) {
      this.disposable.dispose();
   }
}
