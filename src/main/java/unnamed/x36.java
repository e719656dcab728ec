package unnamed;

import android.graphics.drawable.Drawable;

/** A view's overlay (androidx.transition's ViewOverlayImpl): a adds a drawable, b removes it. */
public interface x36 {
    void a(Drawable drawable);

    void b(Drawable drawable);
}
