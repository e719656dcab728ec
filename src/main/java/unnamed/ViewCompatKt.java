/*
 * A static Java entry point that forwards to ViewCompat.setOnApplyWindowInsetsListener for the
 * given view and listener.
 */
package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

public final class ViewCompatKt {
    private ViewCompatKt() {}

    public static void setInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }
}
