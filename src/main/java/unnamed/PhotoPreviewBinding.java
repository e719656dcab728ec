/*
 * View binding for a preview layout whose root is a FrameLayout holding a PhotoView. Both inflate
 * overloads end in bind, which finds the PhotoView by id and fails with its resource name when it
 * is absent.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvofen.dashcamplayer.R;

import uk.co.senab.photoview.PhotoView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PhotoPreviewBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final PhotoView viewCoverView;

    public PhotoPreviewBinding(@NonNull FrameLayout rootView, @NonNull PhotoView viewCoverView) {
        this.rootView = rootView;
        this.viewCoverView = viewCoverView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching and then adds the view by hand, so parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_view_photo_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhotoPreviewBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets the lookup break out to the shared missing-view path below, while
        // a found view returns early.
        missingId: {
            id = R.id.viewCoverView;
            PhotoView viewCoverView = (PhotoView) ViewBindings.findChildViewById(rootView, id);
            if (viewCoverView != null) {
                // The root is cast to FrameLayout, so binding a view of any other type throws
                // ClassCastException.
                return new PhotoPreviewBinding((FrameLayout) rootView, viewCoverView);
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        Failures.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
