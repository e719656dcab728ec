/*
 * Binds the title, description and switch of a preference row. The row layout is a merge layout,
 * so inflate adds its views straight into the parent, and the parent becomes the binding's root.
 * bind then finds the three views below that root by id and fails fast when any is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvofen.dashcamplayer.R;

/** Views of view_preference_switch_item, a <merge> layout inflated into the row view that is its parent. */
public final class SwitchItemBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView descriptionView;
    @NonNull
    public final SwitchCompat switchView;

    private SwitchItemBinding(View rootView, TextView titleView, TextView descriptionView, SwitchCompat switchView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.descriptionView = descriptionView;
        this.switchView = switchView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SwitchItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing the parent with no attach flag attaches the inflated views to it, which a merge
        // layout needs because it has no root view of its own.
        inflater.inflate(R.layout.view_preference_switch_item, parent);
        // The parent is bound, not the return of inflate, because the merged views now live
        // directly inside it.
        return bind(parent);
    }

    @NonNull
    public static SwitchItemBinding bind(@NonNull View rootView) {
        TextView titleView = ViewBindings.findChildViewById(rootView, R.id.viewTitle);
        TextView descriptionView = ViewBindings.findChildViewById(rootView, R.id.viewDescription);
        SwitchCompat switchView = ViewBindings.findChildViewById(rootView, R.id.viewSwitch);
        // A layout without one of these ids throws at once, so the non-null fields never hold
        // null.
        if (titleView == null || descriptionView == null || switchView == null) {
            throw new NullPointerException("Missing required view in view_preference_switch_item");
        }
        return new SwitchItemBinding(rootView, titleView, descriptionView, switchView);
    }
}
