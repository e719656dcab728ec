/*
 * Binds the nineteen views of fragment_video_play_list to typed fields. inflate builds the layout,
 * adds it to the parent when asked, and passes the root to bind. bind looks up every id in IDS
 * into an array, and the private constructor casts each slot to its field by index. IDS and the
 * constructor's indices must list the views in the same order.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renvofen.dashcamplayer.R;

/** View binding of fragment_video_play_list (VideoPlayListFragment). */
public final class FragmentVideoPlayListBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;
    @NonNull public final ImageView cropEntry;
    @NonNull public final LinearLayout layoutToolbar;
    @NonNull public final LinearLayout layoutTop;
    @NonNull public final TextView tvMediaDetail;
    @NonNull public final TextView tvMediaLabel;
    @NonNull public final TextView tvMediaSize;
    @NonNull public final TextView tvTitle;
    @NonNull public final ImageView viewBack;
    @NonNull public final TextView viewCropHint;
    @NonNull public final ImageView viewDelete;
    @NonNull public final ImageView viewDownload;
    @NonNull public final ImageView viewEdit;
    @NonNull public final ImageView viewMapAction;
    @NonNull public final FrameLayout viewMapLayout;
    @NonNull public final RecyclerView viewPlayListRecyclerView;
    @NonNull public final FrameLayout viewPlayerArea;
    @NonNull public final ImageView viewScreenshot;
    @NonNull public final ImageView viewShare;
    @NonNull public final ImageView viewTip;

    /**
     * Position in this array is the index the constructor reads: cropEntry is 0, viewTip is 18.
     */
    private static final int[] IDS = {R.id.cropEntry, R.id.layoutToolbar, R.id.layoutTop, R.id.tvMediaDetail, R.id.tvMediaLabel,
            R.id.tvMediaSize, R.id.tvTitle, R.id.viewBack, R.id.viewCropHint, R.id.viewDelete, R.id.viewDownload, R.id.viewEdit,
            R.id.viewMapAction, R.id.viewMapLayout, R.id.viewPlayListRecyclerView, R.id.viewPlayerArea, R.id.viewScreenshot,
            R.id.viewShare, R.id.viewTip};

    /**
     * v[i] must be the view for IDS[i]; each cast depends on that order.
     */
    private FragmentVideoPlayListBinding(@NonNull ConstraintLayout rootView, View[] v) {
        this.rootView = rootView;
        this.cropEntry = (ImageView) v[0];
        this.layoutToolbar = (LinearLayout) v[1];
        this.layoutTop = (LinearLayout) v[2];
        this.tvMediaDetail = (TextView) v[3];
        this.tvMediaLabel = (TextView) v[4];
        this.tvMediaSize = (TextView) v[5];
        this.tvTitle = (TextView) v[6];
        this.viewBack = (ImageView) v[7];
        this.viewCropHint = (TextView) v[8];
        this.viewDelete = (ImageView) v[9];
        this.viewDownload = (ImageView) v[10];
        this.viewEdit = (ImageView) v[11];
        this.viewMapAction = (ImageView) v[12];
        this.viewMapLayout = (FrameLayout) v[13];
        this.viewPlayListRecyclerView = (RecyclerView) v[14];
        this.viewPlayerArea = (FrameLayout) v[15];
        this.viewScreenshot = (ImageView) v[16];
        this.viewShare = (ImageView) v[17];
        this.viewTip = (ImageView) v[18];
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVideoPlayListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so parent only supplies layout params; parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_video_play_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVideoPlayListBinding bind(@NonNull View rootView) {
        View[] views = new View[IDS.length];
        for (int i = 0; i < IDS.length; i++) {
            // View.findViewById also checks rootView itself before its children, so an id carried
            // by the root would match the root.
            views[i] = rootView.findViewById(IDS[i]);
            if (views[i] == null) {
                // A missing view throws at once with its resource name, so no binding with a null
                // field is ever built.
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(IDS[i]));
            }
        }
        // The cast requires the layout's root to be a ConstraintLayout.
        return new FragmentVideoPlayListBinding((ConstraintLayout) rootView, views);
    }
}
