package unnamed;

import android.view.MenuItem;
import androidx.annotation.NonNull;
import androidx.core.internal.view.SupportMenuItem;
import androidx.annotation.Nullable;

/**
 * Static forwards to the SupportMenuItem's setters. A null text is passed on unchanged.
 */
public final class MenuItemHelper {
   @NonNull
   public static MenuItem setContentDescription(SupportMenuItem item, @Nullable CharSequence charSequence) {
      return item.setContentDescription(charSequence);
   }

   @NonNull
   public static MenuItem setTooltipText(SupportMenuItem item, @Nullable CharSequence charSequence) {
      return item.setTooltipText(charSequence);
   }
}
