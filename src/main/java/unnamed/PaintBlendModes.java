package unnamed;

import android.graphics.Paint;

import androidx.core.graphics.BlendModeCompat;

public final class PaintBlendModes {
    /**
     * Applies the given blend mode to this paint.
     */
    public static final boolean applyBlendMode(@KtNotNull Paint $this$applyBlendMode, @KtNullable BlendModeCompat blendModeCompat) {
        // Both the result and a null mode are passed through as PaintCompatHelper handles them.
        return PaintCompatHelper.setBlendMode($this$applyBlendMode, blendModeCompat);
    }
}
