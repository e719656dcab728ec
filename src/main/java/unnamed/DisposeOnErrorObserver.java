package unnamed;

import kotlinx.coroutines.JobNode;
import org.jetbrains.annotations.NotNull;

public final class DisposeOnErrorObserver extends JobNode {
   @NotNull
   public final Deferred disposable;

   public DisposeOnErrorObserver(@NotNull Deferred disposable) {
      this.disposable = disposable;
   }

   @Override
   public void invoke(@Nullable3 Throwable error) {
      this.disposable.dispose();
   }
}
