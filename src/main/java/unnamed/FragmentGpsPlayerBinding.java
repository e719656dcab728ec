/*
 * Binds the fragment_gps_player layout to typed fields. inflate delegates to inflateWithParent,
 * which inflates the layout without attaching it, optionally adds it to the parent, and hands the
 * root to bind. bind looks up each of the eleven child views by id in a fixed order. At the first
 * absent one it reports that view's resource name through ErrorLogger.report and throws
 * NullPointerException, so a returned binding has every field set. The binding holds no other
 * state; its fields are final references into the view tree it was built from.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.drameria.widget.PressImageView;
import com.renvofen.dashcamplayer.R;

import m.rxt.player.IjkPlayerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentGpsPlayerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final PressImageView viewActionDelete;
    @NonNull
    public final ImageView viewActionReturn;
    @NonNull
    public final PressImageView viewActionShare;
    @NonNull
    public final PressImageView viewActionVideoEdit;
    @NonNull
    public final View viewBottomBar;
    @NonNull
    public final ProgressBar viewLoading;
    @NonNull
    public final FrameLayout viewMapContainer;
    @NonNull
    public final IjkPlayerView viewPlayerContainer;
    @NonNull
    public final TextView viewTextDuration;
    @NonNull
    public final TextView viewTextTitle;
    @NonNull
    public final View viewTopBarSpace;

    public FragmentGpsPlayerBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull PressImageView viewActionDelete,
            @NonNull ImageView viewActionReturn,
            @NonNull PressImageView viewActionShare,
            @NonNull PressImageView viewActionVideoEdit,
            @NonNull View viewBottomBar,
            @NonNull ProgressBar viewLoading,
            @NonNull FrameLayout viewMapContainer,
            @NonNull IjkPlayerView viewPlayerContainer,
            @NonNull TextView viewTextDuration,
            @NonNull TextView viewTextTitle,
            @NonNull View viewTopBarSpace
    ) {
        // Only assigns references with no lookup or check, so code that calls the constructor
        // directly must itself supply views from this layout.
        this.rootView = rootView;
        this.viewActionDelete = viewActionDelete;
        this.viewActionReturn = viewActionReturn;
        this.viewActionShare = viewActionShare;
        this.viewActionVideoEdit = viewActionVideoEdit;
        this.viewBottomBar = viewBottomBar;
        this.viewLoading = viewLoading;
        this.viewMapContainer = viewMapContainer;
        this.viewPlayerContainer = viewPlayerContainer;
        this.viewTextDuration = viewTextDuration;
        this.viewTextTitle = viewTextTitle;
        this.viewTopBarSpace = viewTopBarSpace;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGpsPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root gets no layout params from a parent and is
        // not added anywhere.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static FragmentGpsPlayerBinding inflateWithParent(
            @NonNull LayoutInflater inflater,
            @Nullable
            ViewGroup parent,
            boolean attachToParent
    ) {

        // attachToRoot is fixed at false so attaching happens only through the addView below;
        // parent is still passed so the inflater can build layout params for the root from it.
        View root = inflater.inflate(R.layout.fragment_gps_player, parent, false);
        // A true flag with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional attach, so on a missing child the exception is thrown while
        // the root may already sit in parent.
        return bind(root);
    }

    @NonNull
    public static FragmentGpsPlayerBinding bind(@NonNull View rootView) {

        // id holds the first view id that could not be found
        int id;
        // id is overwritten before each search, so when a lookup returns null the nested ifs fall
        // through with id naming that view. For example, if viewActionShare is absent, id is
        // R.id.viewActionShare and the later ids are never tried.
        id = R.id.viewActionDelete;
        // The cast assumes a PressImageView; a view with this id but another type throws
        // ClassCastException, which skips the missing-view report.
        PressImageView viewActionDelete = (PressImageView) ViewBindings.findChildViewById(rootView, id);
        if (viewActionDelete != null) {
            id = R.id.viewActionReturn;
            ImageView viewActionReturn = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (viewActionReturn != null) {
                id = R.id.viewActionShare;
                PressImageView viewActionShare = (PressImageView) ViewBindings.findChildViewById(rootView, id);
                if (viewActionShare != null) {
                    id = R.id.viewActionVideoEdit;
                    PressImageView viewActionVideoEdit = (PressImageView) ViewBindings.findChildViewById(rootView, id);
                    if (viewActionVideoEdit != null) {
                        id = R.id.viewBottomBar;
                        // viewBottomBar and viewTopBarSpace are kept as plain View, so any view
                        // type with these ids is accepted.
                        View viewBottomBar = ViewBindings.findChildViewById(rootView, id);
                        if (viewBottomBar != null) {
                            id = R.id.viewLoading;
                            ProgressBar viewLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                            if (viewLoading != null) {
                                id = R.id.viewMapContainer;
                                FrameLayout viewMapContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                if (viewMapContainer != null) {
                                    id = R.id.viewPlayerContainer;
                                    IjkPlayerView viewPlayerContainer = (IjkPlayerView) ViewBindings.findChildViewById(rootView, id);
                                    if (viewPlayerContainer != null) {
                                        id = R.id.viewTextDuration;
                                        TextView viewTextDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (viewTextDuration != null) {
                                            id = R.id.viewTextTitle;
                                            TextView viewTextTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (viewTextTitle != null) {
                                                id = R.id.viewTopBarSpace;
                                                View viewTopBarSpace = ViewBindings.findChildViewById(rootView, id);
                                                if (viewTopBarSpace != null) {
                                                    // Reached only when all eleven lookups succeeded;
                                                    // the root is cast to ConstraintLayout only here, so
                                                    // a root of another type fails with
                                                    // ClassCastException.
                                                    return new FragmentGpsPlayerBinding((ConstraintLayout) rootView, viewActionDelete,
                                                            viewActionReturn, viewActionShare, viewActionVideoEdit, viewBottomBar, viewLoading, viewMapContainer,
                                                            viewPlayerContainer, viewTextDuration, viewTextTitle, viewTopBarSpace
                                                    );
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        ErrorLogger.report("Missing required view with ID: ".concat(missingId));
        // A failed lookup throws after the report, so callers never receive a null binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
