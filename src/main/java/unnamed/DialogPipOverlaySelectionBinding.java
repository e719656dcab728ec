/*
 * Binds the dialog_pip_overlay_selection layout: inflate builds the view tree, and bind finds the
 * cancel, map-overlay and video-overlay TextViews under a MaterialCardView root, failing as soon
 * as one is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import m.mifan.mp4.clip.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogPipOverlaySelectionBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView root;

    @NonNull
    public final TextView viewCancel;

    @NonNull
    public final TextView viewOverlayMap;

    @NonNull
    public final TextView viewOverlayVideo;

    public DialogPipOverlaySelectionBinding(@NonNull MaterialCardView root, @NonNull TextView viewCancel,
            @NonNull TextView viewOverlayMap, @NonNull TextView viewOverlayVideo) {
        this.root = root;
        this.viewCancel = viewCancel;
        this.viewOverlayMap = viewOverlayMap;
        this.viewOverlayVideo = viewOverlayVideo;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return root;
    }

    @NonNull
    public static DialogPipOverlaySelectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so root layout params are not resolved against a container and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPipOverlaySelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly; the view is added by hand instead, which needs a
        // non-null parent whenever attachToParent is true, or addView throws NullPointerException.
        View view = inflater.inflate(R.layout.dialog_pip_overlay_selection, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DialogPipOverlaySelectionBinding bind(@NonNull View rootView) {
        // id always holds the ID being looked up and lookups stop at the first miss, so the error
        // below names that first missing child.
        int id = R.id.viewCancel;
        TextView viewCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (viewCancel!= null) {
            id = R.id.viewOverlayMap;
            TextView viewOverlayMap = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (viewOverlayMap!= null) {
                id = R.id.viewOverlayVideo;
                TextView viewOverlayVideo = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (viewOverlayVideo!= null) {
                    // The root itself is cast to MaterialCardView; a layout whose root is another
                    // type fails here with ClassCastException.
                    return new DialogPipOverlaySelectionBinding((MaterialCardView) rootView, viewCancel,
                            viewOverlayMap, viewOverlayVideo);
                }
            }
        }
        // When a child is missing, this logs its resource name and throws NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        ErrorLogger.log("Missing required view with ID: ".concat(missingId));
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
