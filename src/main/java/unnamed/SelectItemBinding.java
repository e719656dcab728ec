/*
 * Binds the item_date_format layout: inflate builds the view tree and optionally adds it to a
 * parent, then bind looks up the required viewText child and wraps root and child in one object. A
 * missing child is reported through BindingErrors.fail with the ID's resource name.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drameria.widget.PressTextView;
import com.renvofen.dashcamplayer.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SelectItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final PressTextView viewText;

    public SelectItemBinding(@NonNull FrameLayout rootView, @NonNull PressTextView viewText) {
        this.rootView = rootView;
        this.viewText = viewText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SelectItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that bind works on the layout root; parent may still
        // supply layout params, and must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_date_format, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectItemBinding bind(@NonNull View rootView) {
        PressTextView viewText = (PressTextView) ViewBindings.findChildViewById(rootView, R.id.viewText);
        if (viewText != null) {
            // The root must be a FrameLayout or this cast throws.
            return new SelectItemBinding((FrameLayout) rootView, viewText);
        }
        BindingErrors.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.viewText)));
        // Reached only if fail returns.
        return null;
    }
}
