package unnamed;

import kotlin.Unit;
import kotlin.jvm.JvmName;
import org.jetbrains.annotations.NotNull;

public final class LaunchHelpers {
   /**
    * Dispatches null as the value. launchUnit dispatches Unit.INSTANCE instead.
    */
   public static final void launch(@NotNull Dispatcher<Void> dispatcher, @Nullable3 LaunchParams params) {
      dispatcher.dispatch(null, params);
   }

   // Uses null for params when bit 0 of mask is set.
   public static void launchDefault(Dispatcher dispatcher, LaunchParams params, int mask, Object marker) {
      // Only bit 0 is checked. Mask 1 or 3 dispatches null params, while mask 0 or 2 passes params
      // through.
      launch(dispatcher, (mask & 1) != 0 ? null : params);
   }

   @JvmName(
      name = "launchUnit"
   )
   public static final void launchUnit(@NotNull Dispatcher<Unit> dispatcher, @Nullable3 LaunchParams params) {
      dispatcher.dispatch(Unit.INSTANCE, params);
   }

   // Uses null for params when bit 0 of mask is set.
   public static void launchUnitDefault(Dispatcher dispatcher, LaunchParams params, int mask, Object marker) {
      launchUnit(dispatcher, (mask & 1) != 0 ? null : params);
   }

}
