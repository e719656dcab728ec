/*
 * Binds the player controls of a merge layout inflated straight into a given parent. inflate
 * attaches the layout's views to that parent, then the private constructor looks up each control
 * by id beneath it, so the parent itself serves as the binding root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.renvofen.dashcamplayer.R;

/** View binding of layout_nice_player (a merge layout: its views are inflated into NicePlayerView). */
public final class NicePlayerBinding implements ViewBinding {
    /**
     * The parent passed to inflate, not a view of the layout, since a merge layout has no root of
     * its own.
     */
    @NonNull public final ViewGroup rootView;
    @NonNull public final FrameLayout container;
    @NonNull public final ProgressBar loadingBar;
    @NonNull public final TextView loadingLabel;
    @NonNull public final ImageView playButton;
    @NonNull public final ImageView pauseButton;
    @NonNull public final TextView replayButton;
    @NonNull public final View controlBar;
    @NonNull public final TextView titleText;
    @NonNull public final SeekBar seekBar;
    @NonNull public final TextView subtitleText;

    private NicePlayerBinding(@NonNull ViewGroup rootView) {
        this.rootView = rootView;
        this.container = rootView.findViewById(R.id.container);
        this.loadingBar = rootView.findViewById(R.id.loadingBar);
        this.loadingLabel = rootView.findViewById(R.id.loadingLabel);
        this.playButton = rootView.findViewById(R.id.playButton);
        this.pauseButton = rootView.findViewById(R.id.pauseButton);
        this.replayButton = rootView.findViewById(R.id.replayButton);
        this.controlBar = rootView.findViewById(R.id.controlBar);
        this.titleText = rootView.findViewById(R.id.titleText);
        this.seekBar = rootView.findViewById(R.id.seekBar);
        this.subtitleText = rootView.findViewById(R.id.subtitleText);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static NicePlayerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A merge layout must be attached when inflated; this two-argument form attaches because
        // parent is non-null, and the views must be in place before the constructor searches for
        // them.
        inflater.inflate(R.layout.layout_nice_player, parent);
        return new NicePlayerBinding(parent);
    }
}
