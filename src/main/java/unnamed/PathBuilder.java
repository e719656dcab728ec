package unnamed;

import android.graphics.Path;

/** Builds the outline of a shape's corner or edge as an android.graphics.Path. */
public class PathBuilder {
    public final Path path = new Path();

    /** Starts the outline afresh at (startX, startY), heading at startAngle and turning sweepAngle degrees. */
    public void arcTo(float startX, float startY, float startAngle, float sweepAngle) {
        path.reset();
        path.moveTo(startX, startY);
    }

    public void lineTo(float x, float y) {
        path.lineTo(x, y);
    }

    /** A line through (x1, y1) on to (x2, y2). */
    public void lineThrough(float x1, float y1, float x2, float y2) {
        path.lineTo(x1, y1);
        path.lineTo(x2, y2);
    }
}
