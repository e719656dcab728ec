/*
 * Holds the crop screen's ten views, which bind finds by id under a LinearLayout root. inflate
 * creates the layout, optionally adds it to the parent, then binds.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.ui.crop.RemoteCropTimelineView;

/** View binding of fragment_remote_video_crop (RemoteVideoCropFragment). */
public final class RemoteVideoCropBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final ImageView backButton;
    @NonNull public final TextView endTime;
    @NonNull public final TextView fileName;
    @NonNull public final ImageView playButton;
    @NonNull public final TextView positionText;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final ImageView saveButton;
    @NonNull public final TextView startTime;
    @NonNull public final TextView statusText;
    @NonNull public final RemoteCropTimelineView timeline;

    /**
     * Index i of views must match index i of the ids array in bind; adding a view means changing
     * both in the same order.
     */
    private RemoteVideoCropBinding(@NonNull LinearLayout rootView, View[] views) {
        this.rootView = rootView;
        this.backButton = (ImageView) views[0];
        this.endTime = (TextView) views[1];
        this.fileName = (TextView) views[2];
        this.playButton = (ImageView) views[3];
        this.positionText = (TextView) views[4];
        this.progressBar = (ProgressBar) views[5];
        this.saveButton = (ImageView) views[6];
        this.startTime = (TextView) views[7];
        this.statusText = (TextView) views[8];
        this.timeline = (RemoteCropTimelineView) views[9];
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RemoteVideoCropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params; attaching is done below when asked.
        View root = inflater.inflate(R.layout.fragment_remote_video_crop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RemoteVideoCropBinding bind(@NonNull View rootView) {
        int[] ids = {R.id.backButton, R.id.endTime, R.id.fileName, R.id.playButton, R.id.positionText, R.id.progressBar,
                R.id.saveButton, R.id.startTime, R.id.statusText, R.id.timeline};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                // The message names the missing id's resource, so a changed layout fails at bind
                // time with the id in the text.
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new RemoteVideoCropBinding((LinearLayout) rootView, views);
    }
}
