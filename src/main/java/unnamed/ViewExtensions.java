package unnamed;

import android.view.View;

/** dp to whole pixels with the display metrics of a view's resources. */
public final class ViewExtensions {
    private ViewExtensions() {
    }

    public static int dpToPx(View view, int dp) {
        return (int) (dp * view.getResources().getDisplayMetrics().density);
    }
}
