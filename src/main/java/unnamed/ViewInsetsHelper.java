package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

/** Sets a view's window-insets listener, over androidx ViewCompat. */
public final class ViewInsetsHelper {
    private ViewInsetsHelper() {
    }

    public interface Listener {
        SystemWindowInsets onApplyWindowInsets(View view, SystemWindowInsets insets);
    }

    public static void setOnApplyWindowInsetsListener(View view, Listener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view,
                (v, insets) -> listener.onApplyWindowInsets(v, new SystemWindowInsets(insets)).insets);
    }
}
