/*
 * Builds a PropertyValuesHolder that animates a PointF property along a Path, with no
 * TypeConverter between them.
 */
package unnamed;

import android.animation.PropertyValuesHolder;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Property;

public class PropertyHolders {
   public static PropertyValuesHolder createPathHolder(Property<?, PointF> property, Path path) {
      return PropertyValuesHolder.ofObject(property, null, path);
   }
}
