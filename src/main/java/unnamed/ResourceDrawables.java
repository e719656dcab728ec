/*
 * Looks up a drawable through ContextCompat, themed by the context's theme.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** A drawable resource, themed by the context. */
public final class ResourceDrawables {
    private ResourceDrawables() {
    }

    public static Drawable getDrawable(Context context, int id) {
        // An unknown id throws Resources.NotFoundException.
        return ContextCompat.getDrawable(context, id);
    }
}
