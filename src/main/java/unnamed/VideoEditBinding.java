/*
 * Holds the 26 required child views of the video-edit layout, whose root is a ConstraintLayout.
 * inflate builds the layout with no parent and hands it to bind. bind looks up each id from a
 * fixed array and stops at the first one that is missing; otherwise it passes the found views to
 * the private constructor, which casts each array slot into its typed field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import m.mifan.mp4.clip.R;
import m.mifan.mp4.clip.ui.SpeedometerWidget;
import m.mifan.mp4.clip.ui.TrackWidget;
import m.mifan.mp4.clip.widget.VideoHorizontalProgressView;
import m.mifan.mp4.clip.widget.VideoTrimView;
import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

/** View binding for R.layout.activity_video_edit. */
public final class VideoEditBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;
  @NonNull
  public final IjkVideoView videoView;
  @NonNull
  public final View touchLayer;
  @NonNull
  public final ImageView backButton;
  @NonNull
  public final LinearLayout settingsLayout;
  @NonNull
  public final ImageView aiSettingsButton;
  @NonNull
  public final ImageView gpsSettingsButton;
  @NonNull
  public final SpeedometerWidget speedometerView;
  @NonNull
  public final TrackWidget trackWidget;
  @NonNull
  public final TextView locationText;
  @NonNull
  public final StyledPlayerView pipVideoView;
  @NonNull
  public final FrameLayout pipMapContainer;
  @NonNull
  public final View pipEmptyView;
  @NonNull
  public final ImageView pipAddButton;
  @NonNull
  public final ImageView pipCloseButton;
  @NonNull
  public final ImageView playButton;
  @NonNull
  public final LinearLayout muteButton;
  @NonNull
  public final TextView muteText;
  @NonNull
  public final TextView speedButton;
  @NonNull
  public final TextView locationButton;
  @NonNull
  public final TextView trackButton;
  @NonNull
  public final TextView saveButton;
  @NonNull
  public final VideoHorizontalProgressView progressView;
  @NonNull
  public final VideoTrimView viewVideoTrim;
  @NonNull
  public final TextView startTimeText;
  @NonNull
  public final TextView endTimeText;
  @NonNull
  public final TextView durationText;

  /**
   * The views array must follow the order of the ids array in bind: slot 0 is videoView and slot
   * 25 is durationText. Adding, removing or reordering a view means changing both places together;
   * otherwise a cast fails or a field gets the wrong view.
   */
  private VideoEditBinding(@NonNull ConstraintLayout rootView, View[] views) {
    this.rootView = rootView;
    this.videoView = (IjkVideoView) views[0];
    this.touchLayer = (View) views[1];
    this.backButton = (ImageView) views[2];
    this.settingsLayout = (LinearLayout) views[3];
    this.aiSettingsButton = (ImageView) views[4];
    this.gpsSettingsButton = (ImageView) views[5];
    this.speedometerView = (SpeedometerWidget) views[6];
    this.trackWidget = (TrackWidget) views[7];
    this.locationText = (TextView) views[8];
    this.pipVideoView = (StyledPlayerView) views[9];
    this.pipMapContainer = (FrameLayout) views[10];
    this.pipEmptyView = (View) views[11];
    this.pipAddButton = (ImageView) views[12];
    this.pipCloseButton = (ImageView) views[13];
    this.playButton = (ImageView) views[14];
    this.muteButton = (LinearLayout) views[15];
    this.muteText = (TextView) views[16];
    this.speedButton = (TextView) views[17];
    this.locationButton = (TextView) views[18];
    this.trackButton = (TextView) views[19];
    this.saveButton = (TextView) views[20];
    this.progressView = (VideoHorizontalProgressView) views[21];
    this.viewVideoTrim = (VideoTrimView) views[22];
    this.startTimeText = (TextView) views[23];
    this.endTimeText = (TextView) views[24];
    this.durationText = (TextView) views[25];
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null root, the layout's root gets no parent, so its XML layout_ attributes are not
    // turned into LayoutParams; callers that need them can inflate with their own parent and call
    // bind.
    return bind(inflater.inflate(R.layout.activity_video_edit, null, false));
  }

  @NonNull
  public static VideoEditBinding bind(@NonNull View rootView) {
    // There are 26 ids. Index i here fills views[i], and the constructor reads views[i] by
    // position, so this order is the contract between the two.
    int[] ids = {R.id.videoView, R.id.touchLayer, R.id.backButton, R.id.settingsLayout, R.id.aiSettingsButton, R.id.gpsSettingsButton, R.id.speedometerView, R.id.trackWidget, R.id.locationText, R.id.pipVideoView, R.id.pipMapContainer, R.id.pipEmptyView, R.id.pipAddButton, R.id.pipCloseButton, R.id.playButton, R.id.muteButton, R.id.muteText, R.id.speedButton, R.id.locationButton, R.id.trackButton, R.id.saveButton, R.id.progressView, R.id.viewVideoTrim, R.id.startTimeText, R.id.endTimeText, R.id.durationText};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      // At the first id that is not found, its resource name goes to Errors.fail and no binding is
      // built; the ids after it are not looked up.
      if (views[i] == null) {
        Errors.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
        return null;
      }
    }
    // The cast of rootView is unchecked: a root that is not a ConstraintLayout throws
    // ClassCastException here, after all the child views have been found.
    return new VideoEditBinding((ConstraintLayout) rootView, views);
  }
}
