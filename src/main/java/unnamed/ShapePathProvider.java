package unnamed;

import android.graphics.Path;
import android.graphics.RectF;
import com.google.android.material.shape.ShapeAppearancePathProvider;

/** Turns a shape into the path of its outline within bounds (Material's path provider does it). */
public final class ShapePathProvider {
    private static final ShapePathProvider INSTANCE = new ShapePathProvider();

    public static ShapePathProvider getInstance() {
        return INSTANCE;
    }

    public void calculatePath(ShapeModel shape, float interpolation, RectF bounds, Path path) {
        ShapeAppearancePathProvider.getInstance().calculatePath(shape, interpolation, bounds, path);
    }
}
