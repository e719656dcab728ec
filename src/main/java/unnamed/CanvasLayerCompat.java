/*
 * Static pass-throughs to Canvas.saveLayerAlpha. Each opens an offscreen layer that is composited
 * back with the given alpha, 0 to 255, and returns the save count to pass to restoreToCount.
 * CanvasDrawer is a one-method drawing callback.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

import androidx.annotation.RestrictTo;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CanvasLayerCompat {

    public interface CanvasDrawer {
        void draw(@NonNull Canvas canvas);
    }


    public static int saveLayerAlphaRect(@NonNull Canvas canvas, float left, float top, float right, float bottom, int alpha) {
        return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
    }

    public static int saveLayerAlpha(@NonNull Canvas canvas, @Nullable RectF bounds, int alpha) {
        return canvas.saveLayerAlpha(bounds, alpha);
    }
}
