/*
 * Binds the fragment_my_device layout to typed fields. The inflate overloads produce a root view
 * and pass it to bind. bind looks up four child views by resource ID and builds the binding around
 * a ConstraintLayout root. The first view it cannot find is reported and ends the call with an
 * exception, so a binding is never built with a null field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.drameria.widget.PressImageView;
import com.renvofen.dashcamplayer.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class MyDeviceBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View topBg;

    @NonNull
    public final PressImageView viewBack;

    @NonNull
    public final RecyclerView viewDeviceRecycler;

    @NonNull
    public final TextView viewTitle;

    public MyDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull View topBg,
                            @NonNull PressImageView viewBack, @NonNull RecyclerView viewDeviceRecycler,
                            @NonNull TextView viewTitle) {
        this.rootView = rootView;
        this.topBg = topBg;
        this.viewBack = viewBack;
        this.viewDeviceRecycler = viewDeviceRecycler;
        this.viewTitle = viewTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MyDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is returned detached, and its layout parameters get no
        // parent to resolve against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MyDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // Inflates with attachToParent false and adds the view by hand below. When attachToParent
        // is true, parent must not be null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_my_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MyDeviceBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so after a break it names the first view that
        // was missing.
        int id;
        // A labelled block: any break skips the return and falls through to the error path after
        // the block.
        missingId: {
            id = R.id.topBg;
            View topBg = ViewBindings.findChildViewById(rootView, id);
            if (topBg == null) {
                break missingId;
            }

            id = R.id.viewBack;
            PressImageView viewBack = (PressImageView) ViewBindings.findChildViewById(rootView, id);
            if (viewBack == null) {
                break missingId;
            }

            id = R.id.viewDeviceRecycler;
            RecyclerView viewDeviceRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (viewDeviceRecycler == null) {
                break missingId;
            }

            id = R.id.viewTitle;
            TextView viewTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (viewTitle == null) {
                break missingId;
            }

            // Casts the root, so a root that is not a ConstraintLayout throws ClassCastException
            // here.
            return new MyDeviceBinding((ConstraintLayout) rootView, topBg, viewBack,
                    viewDeviceRecycler, viewTitle);
        }
        // If a view is missing, its resource name is reported and the lookup throws instead of
        // returning null.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the missing ID first and then throws the same message, so the failure is logged
        // before the exception leaves.
        ErrorLogger.report("Missing required view with ID: ".concat(missingId));
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
