package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drameria.widget.SelectorImageView;
import com.renvofen.dashcamplayer.R;

/**
 * Holds the views of layout_playlist_ijk_player_controller. An instance is built only after all 24
 * required child views are found.
 */
public final class LayoutPlaylistIjkPlayerControllerBinding implements ViewBinding {
  @kq3
  public final ConstraintLayout rootView;

  /**
   * The control fields bind snake_case ids such as control_bar_progress. The view fields bind ids
   * spelled exactly like the field.
   */
  @kq3
  public final SeekBar controlBarProgress;

  @kq3
  public final ImageView controlButtonPause;

  @kq3
  public final ImageView controlButtonPlay;

  @kq3
  public final TextView controlTextDuration;

  @kq3
  public final TextView controlTextPosition;

  @kq3
  public final TextView textSpeed02;

  @kq3
  public final TextView textSpeed05;

  /**
   * Speed field names are their ids with the underscores removed. So textSpeed100 binds
   * textSpeed_10_0 and textSpeed11 binds textSpeed_1_1.
   */
  @kq3
  public final TextView textSpeed100;

  @kq3
  public final TextView textSpeed11;

  @kq3
  public final TextView textSpeed20;

  @kq3
  public final TextView textSpeed30;

  @kq3
  public final TextView textSpeed40;

  @kq3
  public final TextView textSpeed60;

  @kq3
  public final TextView textSpeedNormal;

  /**
   * Declared as plain View, so callers get no narrower type for the bottom bar.
   */
  @kq3
  public final View viewBottomBar;

  @kq3
  public final SelectorImageView viewEnterFullscreen;

  @kq3
  public final SelectorImageView viewOpenGps;

  @kq3
  public final SelectorImageView viewPlayPause;

  @kq3
  public final ImageView viewPlaylistNext;

  @kq3
  public final ImageView viewPlaylistPre;

  /**
   * Like viewBottomBar, this is declared as plain View rather than a specific widget class.
   */
  @kq3
  public final View viewPosition;

  @kq3
  public final TextView viewSpeed;

  @kq3
  public final ConstraintLayout viewSpeedParent;

  @kq3
  public final TextView viewTextDivider;

  public LayoutPlaylistIjkPlayerControllerBinding(@kq3 ConstraintLayout rootView,
      @kq3 SeekBar controlBarProgress, @kq3 ImageView controlButtonPause,
      @kq3 ImageView controlButtonPlay, @kq3 TextView controlTextDuration,
      @kq3 TextView controlTextPosition, @kq3 TextView textSpeed02,
      @kq3 TextView textSpeed05, @kq3 TextView textSpeed100, @kq3 TextView textSpeed11,
      @kq3 TextView textSpeed20, @kq3 TextView textSpeed30, @kq3 TextView textSpeed40,
      @kq3 TextView textSpeed60, @kq3 TextView textSpeedNormal,
      @kq3 View viewBottomBar, @kq3 SelectorImageView viewEnterFullscreen,
      @kq3 SelectorImageView viewOpenGps, @kq3 SelectorImageView viewPlayPause,
      @kq3 ImageView viewPlaylistNext, @kq3 ImageView viewPlaylistPre,
      @kq3 View viewPosition, @kq3 TextView viewSpeed,
      @kq3 ConstraintLayout viewSpeedParent, @kq3 TextView viewTextDivider) {
    this.rootView = rootView;
    this.controlBarProgress = controlBarProgress;
    this.controlButtonPause = controlButtonPause;
    this.controlButtonPlay = controlButtonPlay;
    this.controlTextDuration = controlTextDuration;
    this.controlTextPosition = controlTextPosition;
    this.textSpeed02 = textSpeed02;
    this.textSpeed05 = textSpeed05;
    this.textSpeed100 = textSpeed100;
    this.textSpeed11 = textSpeed11;
    this.textSpeed20 = textSpeed20;
    this.textSpeed30 = textSpeed30;
    this.textSpeed40 = textSpeed40;
    this.textSpeed60 = textSpeed60;
    this.textSpeedNormal = textSpeedNormal;
    this.viewBottomBar = viewBottomBar;
    this.viewEnterFullscreen = viewEnterFullscreen;
    this.viewOpenGps = viewOpenGps;
    this.viewPlayPause = viewPlayPause;
    this.viewPlaylistNext = viewPlaylistNext;
    this.viewPlaylistPre = viewPlaylistPre;
    this.viewPosition = viewPosition;
    this.viewSpeed = viewSpeed;
    this.viewSpeedParent = viewSpeedParent;
    this.viewTextDivider = viewTextDivider;
  }

  @Override
  @kq3
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @kq3
  public static LayoutPlaylistIjkPlayerControllerBinding inflate(
      @kq3 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @kq3
  public static LayoutPlaylistIjkPlayerControllerBinding inflate(@kq3 LayoutInflater inflater,
      @yr3 ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached even when attachToParent is true. It is added afterward, so
    // parent must be non-null whenever that flag is set.
    View root = inflater.inflate(R.layout.layout_playlist_ijk_player_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @kq3
  public static LayoutPlaylistIjkPlayerControllerBinding bind(@kq3 View rootView) {
    // Looks up each required child view; the first missing one leaves the block with its id.
    int id;
    // Lookups run in field order. When several ids are missing, only the first one in this order
    // is reported.
    missingId: {
      id = R.id.control_bar_progress;
      SeekBar controlBarProgress = ViewBindings.findChildViewById(rootView, id);
      if (controlBarProgress == null) {
        break missingId;
      }

      id = R.id.control_button_pause;
      ImageView controlButtonPause = ViewBindings.findChildViewById(rootView, id);
      if (controlButtonPause == null) {
        break missingId;
      }

      id = R.id.control_button_play;
      ImageView controlButtonPlay = ViewBindings.findChildViewById(rootView, id);
      if (controlButtonPlay == null) {
        break missingId;
      }

      id = R.id.control_text_duration;
      TextView controlTextDuration = ViewBindings.findChildViewById(rootView, id);
      if (controlTextDuration == null) {
        break missingId;
      }

      id = R.id.control_text_position;
      TextView controlTextPosition = ViewBindings.findChildViewById(rootView, id);
      if (controlTextPosition == null) {
        break missingId;
      }

      id = R.id.textSpeed_0_2;
      TextView textSpeed02 = ViewBindings.findChildViewById(rootView, id);
      if (textSpeed02 == null) {
        break missingId;
      }

      id = R.id.textSpeed_0_5;
      TextView textSpeed05 = ViewBindings.findChildViewById(rootView, id);
      if (textSpeed05 == null) {
        break missingId;
      }

      id = R.id.textSpeed_10_0;
      TextView textSpeed100 = ViewBindings.findChildViewById(rootView, id);
      if (textSpeed100 == null) {
        break missingId;
      }

      id = R.id.textSpeed_1_1;
      TextView textSpeed11 = ViewBindings.findChildViewById(rootView, id);
      if (textSpeed11 == null) {
        break missingId;
      }

      id = R.id.textSpeed_2_0;
      TextView textSpeed20 = ViewBindings.findChildViewById(rootView, id);
      if (textSpeed20 == null) {
        break missingId;
      }

      id = R.id.textSpeed_3_0;
      TextView textSpeed30 = ViewBindings.findChildViewById(rootView, id);
      if (textSpeed30 == null) {
        break missingId;
      }

      id = R.id.textSpeed_4_0;
      TextView textSpeed40 = ViewBindings.findChildViewById(rootView, id);
      if (textSpeed40 == null) {
        break missingId;
      }

      id = R.id.textSpeed_6_0;
      TextView textSpeed60 = ViewBindings.findChildViewById(rootView, id);
      if (textSpeed60 == null) {
        break missingId;
      }

      id = R.id.textSpeed_normal;
      TextView textSpeedNormal = ViewBindings.findChildViewById(rootView, id);
      if (textSpeedNormal == null) {
        break missingId;
      }

      id = R.id.viewBottomBar;
      View viewBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomBar == null) {
        break missingId;
      }

      id = R.id.viewEnterFullscreen;
      SelectorImageView viewEnterFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (viewEnterFullscreen == null) {
        break missingId;
      }

      id = R.id.viewOpenGps;
      SelectorImageView viewOpenGps = ViewBindings.findChildViewById(rootView, id);
      if (viewOpenGps == null) {
        break missingId;
      }

      id = R.id.viewPlayPause;
      SelectorImageView viewPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayPause == null) {
        break missingId;
      }

      id = R.id.viewPlaylistNext;
      ImageView viewPlaylistNext = ViewBindings.findChildViewById(rootView, id);
      if (viewPlaylistNext == null) {
        break missingId;
      }

      id = R.id.viewPlaylistPre;
      ImageView viewPlaylistPre = ViewBindings.findChildViewById(rootView, id);
      if (viewPlaylistPre == null) {
        break missingId;
      }

      id = R.id.viewPosition;
      View viewPosition = ViewBindings.findChildViewById(rootView, id);
      if (viewPosition == null) {
        break missingId;
      }

      id = R.id.viewSpeed;
      TextView viewSpeed = ViewBindings.findChildViewById(rootView, id);
      if (viewSpeed == null) {
        break missingId;
      }

      id = R.id.viewSpeedParent;
      ConstraintLayout viewSpeedParent = ViewBindings.findChildViewById(rootView, id);
      if (viewSpeedParent == null) {
        break missingId;
      }

      id = R.id.viewTextDivider;
      TextView viewTextDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewTextDivider == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LayoutPlaylistIjkPlayerControllerBinding((ConstraintLayout) rootView,
          controlBarProgress, controlButtonPause, controlButtonPlay, controlTextDuration,
          controlTextPosition, textSpeed02, textSpeed05, textSpeed100, textSpeed11, textSpeed20,
          textSpeed30, textSpeed40, textSpeed60, textSpeedNormal, viewBottomBar,
          viewEnterFullscreen, viewOpenGps, viewPlayPause, viewPlaylistNext, viewPlaylistPre,
          viewPosition, viewSpeed, viewSpeedParent, viewTextDivider);
    }
    // id holds the first missing view here. getResourceName turns it into a package:type/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    Errors.fail("Missing required view with ID: ".concat(missingId));
    // Reached only if the failure call returns.
    return null;
  }
}
