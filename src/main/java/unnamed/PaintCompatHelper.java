package unnamed;

import android.graphics.Paint;

import androidx.core.graphics.BlendModeCompat;
import androidx.core.graphics.PaintCompat;

public final class PaintCompatHelper {
    private PaintCompatHelper() {}

    /** Sets the paint's blend mode (null clears it); false when this API level can't show the mode. */
    public static boolean setBlendMode(Paint paint, BlendModeCompat blendMode) {
        return PaintCompat.setBlendMode(paint, blendMode);
    }
}
