/*
 * Static throwable helpers: isInstanceOf returns false for null because Class.isInstance does, and
 * rethrowIfUnchecked uses Guava's throwIfUnchecked, which rethrows a RuntimeException or Error and
 * otherwise returns normally.
 */
package unnamed;

import javax.annotation.CheckForNull;
import com.google.common.annotations.GwtCompatible;

@ElementTypesAreNonnullByDefault
@GwtCompatible(
   emulated = true
)
public final class ThrowableChecks {
   public static boolean isInstanceOf(@CheckForNull Throwable throwable, Class<? extends Throwable> type) {
      return type.isInstance(throwable);
   }

   public static void rethrowIfUnchecked(Throwable throwable) {
      com.google.common.base.Throwables.throwIfUnchecked(throwable);
   }
}
