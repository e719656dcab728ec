/*
 * Binds the title and summary of a read-only preference row built from a merge layout. inflate
 * adds the layout's views straight into the parent, which becomes the binding's root, and bind
 * finds both views under that root by id.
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

/** Views of view_preference_text_item, a <merge> layout inflated into the row view that is its parent. */
public final class TextItemBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView summaryView;

    private TextItemBinding(View rootView, TextView titleView, TextView summaryView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.summaryView = summaryView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TextItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // With a parent and no attach flag, the views are attached to it, which a merge layout
        // requires.
        inflater.inflate(R.layout.view_preference_text_item, parent);
        return bind(parent);
    }

    @NonNull
    public static TextItemBinding bind(@NonNull View rootView) {
        TextView titleView = ViewBindings.findChildViewById(rootView, R.id.viewTitle);
        TextView summaryView = ViewBindings.findChildViewById(rootView, R.id.viewSummary);
        // Either id missing throws at once, so both fields are always set.
        if (titleView == null || summaryView == null) {
            throw new NullPointerException("Missing required view in view_preference_text_item");
        }
        return new TextItemBinding(rootView, titleView, summaryView);
    }
}
