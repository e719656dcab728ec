/*
 * Holds the share screen's root frame and its player, share and back views; inflate builds the
 * layout and the constructor looks up each child by id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;

import m.mifan.mp4.clip.R;

/** View binding of activity_share (ShareActivity). */
public final class ShareBinding implements ViewBinding {
    @NonNull public final FrameLayout rootView;
    @NonNull public final PlayerView playerView;
    @NonNull public final ImageView btnShare;
    @NonNull public final ImageView btnBack;

    private ShareBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // Ids absent from the layout are not checked here: findViewById returns null and the field
        // keeps it.
        this.playerView = rootView.findViewById(R.id.playerView);
        this.btnShare = rootView.findViewById(R.id.btnShare);
        this.btnBack = rootView.findViewById(R.id.btnBack);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShareBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent, so the caller attaches the root, for example with
        // setContentView.
        return new ShareBinding((FrameLayout) inflater.inflate(R.layout.activity_share, null, false));
    }
}
