/*
 * Binds the title, hint and value text views of a preference list row. Because the layout is a
 * merge, inflate adds its children straight into the row parent and then binds against that
 * parent. The row itself is therefore the binding's root.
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

/** Views of view_preference_list_item, a <merge> layout inflated into the row view that is its parent. */
public final class ListBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView hint;
    @NonNull
    public final TextView value;

    /**
     * Private, so a ListBinding is only made by bind, after all three views are found.
     */
    private ListBinding(View rootView, TextView title, TextView hint, TextView value) {
        this.rootView = rootView;
        this.title = title;
        this.hint = hint;
        this.value = value;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ListBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Attaches to parent, because a merge layout cannot be inflated without one.
        inflater.inflate(R.layout.view_preference_list_item, parent);
        return bind(parent);
    }

    @NonNull
    public static ListBinding bind(@NonNull View rootView) {
        // findChildViewById searches rootView's direct children for each id.
        TextView title = ViewBindings.findChildViewById(rootView, R.id.viewTitle);
        TextView hint = ViewBindings.findChildViewById(rootView, R.id.viewHint);
        TextView value = ViewBindings.findChildViewById(rootView, R.id.viewValue);
        // Fails at once if any of the three views is missing, so the non-null fields can be relied
        // on.
        if (title == null || hint == null || value == null) {
            throw new NullPointerException("Missing required view in view_preference_list_item");
        }
        return new ListBinding(rootView, title, hint, value);
    }
}
