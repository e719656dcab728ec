package unnamed;

import android.view.MenuItem;
import androidx.annotation.NonNull;
import androidx.core.internal.view.SupportMenuItem;

/**
 * Static forwards to the SupportMenuItem's setters. A null text is passed on unchanged.
 */
public final class MenuItemHelper {
   @NonNull
   public static MenuItem setContentDescription(SupportMenuItem item, @MaybeNull CharSequence charSequence) {
      return item.setContentDescription(charSequence);
   }

   @NonNull
   public static MenuItem setTooltipText(SupportMenuItem item, @MaybeNull CharSequence charSequence) {
      return item.setTooltipText(charSequence);
   }
}
