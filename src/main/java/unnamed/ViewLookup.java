package unnamed;

import android.view.View;
import androidx.viewbinding.ViewBindings;

/** The view-binding lookup LiveControlBinding calls: a view below rootView with the given id. */
public final class ViewLookup {
    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
