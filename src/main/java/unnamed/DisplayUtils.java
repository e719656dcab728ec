package unnamed;

import android.util.TypedValue;
import android.view.View;

/** dp to pixels with the display metrics of a view's resources. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static float dpToPx(View view, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, view.getResources().getDisplayMetrics());
    }

    public static int dpToPxInt(View view, float dp) {
        return (int) dpToPx(view, dp);
    }
}
