package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.renvofen.dashcamplayer.R;

/**
 * View binding for R.layout.dialog_select_list: the close button and the list of the select-list sheet
 * (CustomDialog.showSelectListDialog).
 */
public final class SelectListDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView viewClose;

    @NonNull
    public final RecyclerView viewList;

    private SelectListDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView viewClose, @NonNull RecyclerView viewList) {
        this.rootView = rootView;
        this.viewClose = viewClose;
        this.viewList = viewList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SelectListDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_select_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new SelectListDialogBinding((LinearLayout) root, root.findViewById(R.id.viewClose), root.findViewById(R.id.viewList));
    }
}
