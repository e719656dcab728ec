/*
 * Averages the x and y coordinates of every pointer in a motion event.
 */
package unnamed;

import android.graphics.PointF;
import android.view.MotionEvent;

public final class GestureUtils {
    private GestureUtils() {
    }

    /** The centre of all the event's pointers. */
    public static PointF getFocalPoint(MotionEvent event) {
        int count = event.getPointerCount();
        float x = 0f, y = 0f;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        // Two pointers at (0, 0) and (100, 50) give a focal point of (50, 25).
        return new PointF(x / count, y / count);
    }
}
