package unnamed;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding's child lookup (the short name some binding classes call).
 */
public final class h26 {
    private h26() {
    }

    public static <T extends View> T a(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
