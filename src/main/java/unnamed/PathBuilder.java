package unnamed;

import android.graphics.Path;

/** Collects the segments of an edge into a Path. */
public class PathBuilder {
    public final Path path = new Path();

    public void lineTo(float x, float y) {
        path.lineTo(x, y);
    }

    /** A line to (x1, y1), then on to (x2, y2). */
    public void lineThrough(float x1, float y1, float x2, float y2) {
        path.lineTo(x1, y1);
        path.lineTo(x2, y2);
    }
}
