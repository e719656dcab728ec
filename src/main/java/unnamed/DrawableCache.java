/*
 * A least-recently-used memory cache of Drawables keyed by any object, created with the fixed
 * argument 10.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableCache extends LruMemoryCache<Object, Drawable> {
    public DrawableCache() {
        super(10);
    }
}
