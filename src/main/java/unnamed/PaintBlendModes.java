/*
 * Applies a possibly null BlendModeCompat to a Paint by handing both to
 * PaintCompatHelper.setBlendMode and returning its boolean result unchanged.
 */
package unnamed;

import android.graphics.Paint;

import androidx.core.graphics.BlendModeCompat;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PaintBlendModes {
    /**
     * Applies the given blend mode to this paint.
     */
    public static final boolean applyBlendMode(@NotNull Paint $this$applyBlendMode, @Nullable BlendModeCompat blendModeCompat) {
        return PaintCompatHelper.setBlendMode($this$applyBlendMode, blendModeCompat);
    }
}
