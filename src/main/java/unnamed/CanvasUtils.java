package unnamed;

import android.graphics.Canvas;

public final class CanvasUtils {
    /** Draws a view's content on a canvas. */
    public interface CanvasDrawer {
        void draw(Canvas canvas);
    }
}
