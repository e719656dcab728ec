package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Implemented by the view holding a drawable; setDrawable accepts null.
 */
public interface DrawableHost {
    boolean isShown();

    void setBounds(int left, int top, int right, int bottom);

    void setDrawable(@Nullable4 Drawable drawable);

    float getProgress();
}
