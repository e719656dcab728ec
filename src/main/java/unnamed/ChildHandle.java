/*
 * Internal coroutine handle that extends Deferred, lets a child report a cancellation cause upward
 * and exposes its parent Job; Kotlin callers get a compile error when using it, and the
 * Companion's empty method only carries an annotation.
 */
package unnamed;

import kotlin.Deprecated;
import kotlin.DeprecationLevel;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;
import org.jetbrains.annotations.NotNull;
import kotlinx.coroutines.InternalCoroutinesApi;
import org.jetbrains.annotations.Nullable;

@InternalCoroutinesApi
@Deprecated(
   message = "This is internal API and may be removed in the future releases",
   level = DeprecationLevel.ERROR
)
public interface ChildHandle extends Deferred {
   @InternalCoroutinesApi
   boolean childCancelled(@NotNull Throwable cause);

   @Nullable
   Job getParent();

   public static final class Companion {
      @InternalCoroutinesApi
      public static void annotations() {
      }
   }
}
