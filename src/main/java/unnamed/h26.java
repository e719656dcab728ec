package unnamed;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** ViewBindings under its shrunk name: a(root, id) is findChildViewById. */
public final class h26 {
    private h26() {
    }

    public static <T extends View> T a(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
