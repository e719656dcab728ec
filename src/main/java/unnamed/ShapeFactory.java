/*
 * Contract for shapes: create a ShapeModel from bounds, a point and a scale, draw it into a RectF,
 * test containment.
 */
package unnamed;

import android.graphics.RectF;

public interface ShapeFactory {
    void drawShape(RectF rectF, float scale, ShapeModel shape);
    ShapeModel createShape(float bottom, float left, float right, float x, float y, float top, float scale);
    boolean containsShape(ShapeModel shape);
}
