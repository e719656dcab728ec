package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Tint list and mode for compound drawables. Each getter and setter takes or returns a value that
 * may be null.
 */
public interface CompoundDrawableTint {
    @Nullable4
    ColorStateList getSupportCompoundDrawablesTintList();

    @Nullable4
    PorterDuff.Mode getSupportCompoundDrawablesTintMode();

    void setSupportCompoundDrawablesTintList(@Nullable4 ColorStateList colorStateList);

    void setSupportCompoundDrawablesTintMode(@Nullable4 PorterDuff.Mode mode);
}
