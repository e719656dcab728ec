/*
 * Binds the select-list dialog's layout: inflate builds the view tree and looks up the close
 * button and the list by id. It then hands both, with the root, to the private constructor, so a
 * binding exists only when both children were found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drameria.widget.PressImageView;
import com.renvofen.dashcamplayer.R;

/** View binding for dialog_select_list: a close button over the list of choices. */
public final class SelectListDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final PressImageView viewClose;
    @NonNull
    public final RecyclerView viewList;

    private SelectListDialogBinding(@NonNull LinearLayout rootView, @NonNull PressImageView viewClose,
                                    @NonNull RecyclerView viewList) {
        this.rootView = rootView;
        this.viewClose = viewClose;
        this.viewList = viewList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectListDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflated unattached so that attaching happens only once, in the next step; when
        // attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.dialog_select_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        PressImageView viewClose = ViewBindings.findChildViewById(root, R.id.viewClose);
        RecyclerView viewList = ViewBindings.findChildViewById(root, R.id.viewList);
        // A missing child fails at once with its resource name; when both are missing, the close
        // button's id is the one named.
        if (viewClose == null || viewList == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(viewClose == null ? R.id.viewClose : R.id.viewList)));
        }
        return new SelectListDialogBinding((LinearLayout) root, viewClose, viewList);
    }
}
