/*
 * Sets the color space that BitmapFactory should decode into for these options.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

public final class BitmapColorSpaceKt {
    public static final void setColorSpace(BitmapFactory.Options $this$colorSpace, ColorSpace value) {
        $this$colorSpace.inPreferredColorSpace = value;
    }
}
