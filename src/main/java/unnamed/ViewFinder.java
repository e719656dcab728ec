package unnamed;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** Finds a view of a binding's layout by id below the root. */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static View find(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
