/*
 * Implements ViewOverlayImpl with the platform ViewOverlay of a host view, available from API 18:
 * added drawables are drawn over the host's content until removed.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewOverlay;
import androidx.annotation.NonNull;

import androidx.annotation.RequiresApi;

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class ViewOverlayApi18 implements ViewOverlayImpl {
   public final ViewOverlay overlay;

   public ViewOverlayApi18(@NonNull View host) {
      // The overlay is fetched once, so later add and remove calls act on that same overlay of the
      // host.
      this.overlay = host.getOverlay();
   }

   @Override
   public void add(@NonNull Drawable drawable) {
      this.overlay.add(drawable);
   }

   @Override
   public void remove(@NonNull Drawable drawable) {
      this.overlay.remove(drawable);
   }
}
