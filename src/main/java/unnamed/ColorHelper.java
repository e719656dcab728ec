/*
 * Reads a color resource through ContextCompat, which resolves it with the activity's theme on
 * newer platforms.
 */
package unnamed;

import android.app.Activity;

import androidx.core.content.ContextCompat;

public final class ColorHelper {
    private ColorHelper() {}

    public static int getColorFromActivity(Activity activity, int colorRes) {
        return ContextCompat.getColor(activity, colorRes);
    }
}
