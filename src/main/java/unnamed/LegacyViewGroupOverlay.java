/*
 * Overlay type built on t36 for a ViewGroup host, constructed from a context, host view and
 * requesting view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;

public class LegacyViewGroupOverlay extends t36 implements z26 {
   public LegacyViewGroupOverlay(Context context, ViewGroup hostView, View requestingView) {
      super(context, hostView, requestingView);
   }

   public static LegacyViewGroupOverlay fromGroup(ViewGroup viewGroup) {
      // Casts whatever t36.e returns for the group, so any other type throws ClassCastException.
      return (LegacyViewGroupOverlay) t36.e(viewGroup);
   }

   @Override
   public void c(@NonNull View view) {
      // Forwards the view to a.b.
      a.b(view);
   }

   @Override
   public void d(@NonNull View view) {
      // Forwards the view to a.h.
      a.h(view);
   }
}
