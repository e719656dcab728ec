package unnamed;

import android.content.res.Resources;

/** Converts density-independent pixels to pixels with the display's density. */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
