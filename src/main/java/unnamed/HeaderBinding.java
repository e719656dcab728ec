/*
 * Binds the title of view_preference_header_item, whose <merge> root inflates straight into a
 * parent. The parent is therefore the binding's root. inflate attaches the layout to that parent
 * and bind then finds the title among the parent's children.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvofen.dashcamplayer.R;

/** Views of view_preference_header_item, a <merge> layout inflated into the row view that is its parent. */
public final class HeaderBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final TextView title;

    private HeaderBinding(View rootView, TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static HeaderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A <merge> layout must be inflated with a parent and attached, so its children join
        // parent directly.
        inflater.inflate(R.layout.view_preference_header_item, parent);
        return bind(parent);
    }

    @NonNull
    public static HeaderBinding bind(@NonNull View rootView) {
        // findChildViewById searches only the children of rootView, which after inflate is the
        // parent.
        TextView title = ViewBindings.findChildViewById(rootView, R.id.viewTitle);
        if (title == null) {
            throw new NullPointerException("Missing required view in view_preference_header_item");
        }
        return new HeaderBinding(rootView, title);
    }
}
