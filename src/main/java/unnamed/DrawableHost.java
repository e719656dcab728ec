/*
 * Contract for an object that shows a drawable, takes its bounds and reports progress.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;

public interface DrawableHost {
    boolean isShown();

    void setBounds(int left, int top, int right, int bottom);

    void setDrawable(@Nullable Drawable drawable);

    float getProgress();
}
