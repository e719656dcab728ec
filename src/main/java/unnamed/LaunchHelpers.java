package unnamed;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityOptionsCompat;
import kotlin.Unit;
import kotlin.jvm.JvmName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Starts ActivityResultLaunchers whose input carries no data: launch passes null for a Void input
 * and launchUnit passes Unit.INSTANCE, both with optional ActivityOptionsCompat. The Default
 * variants take a mask in the style of a default-argument call and ignore marker.
 */
public final class LaunchHelpers {
   public static final void launch(@NotNull ActivityResultLauncher<Void> dispatcher, @Nullable ActivityOptionsCompat params) {
      dispatcher.launch(null, params);
   }

   // Uses null for params when bit 0 of mask is set.
   public static void launchDefault(ActivityResultLauncher dispatcher, ActivityOptionsCompat params, int mask, Object marker) {
      // For example, mask 1 launches without options, while mask 0 or 2 keeps params.
      launch(dispatcher, (mask & 1) != 0 ? null : params);
   }

   @JvmName(
      name = "launchUnit"
   )
   public static final void launchUnit(@NotNull ActivityResultLauncher<Unit> dispatcher, @Nullable ActivityOptionsCompat params) {
      dispatcher.launch(Unit.INSTANCE, params);
   }

   // Uses null for params when bit 0 of mask is set.
   public static void launchUnitDefault(ActivityResultLauncher dispatcher, ActivityOptionsCompat params, int mask, Object marker) {
      launchUnit(dispatcher, (mask & 1) != 0 ? null : params);
   }

}
