package unnamed;

import android.graphics.drawable.Drawable;

/** A view's overlay (androidx.transition's former ViewOverlayImpl, which transition 1.5 no longer has): add adds a drawable, remove removes it. */
public interface ViewOverlayImpl {
    void add(Drawable drawable);

    void remove(Drawable drawable);
}
