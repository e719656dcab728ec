package unnamed;

import android.view.MenuItem;
import androidx.annotation.NonNull;

/**
 * Static forwards to the wrapper's setters. A null text is passed on unchanged.
 */
public final class MenuItemHelper {
   @NonNull
   public static MenuItem setContentDescription(MenuItemWrapper item, @MaybeNull CharSequence charSequence) {
      return item.setContentDescription(charSequence);
   }

   @NonNull
   public static MenuItem setTooltipText(MenuItemWrapper item, @MaybeNull CharSequence charSequence) {
      return item.setTooltipText(charSequence);
   }
}
