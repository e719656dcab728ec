/*
 * Holds typed references to the views of the layout_playlist_ijk_player_controller layout: a
 * ConstraintLayout root and twenty-four child views. inflate builds the view tree and hands it to
 * bind. bind looks up each child by id in a fixed order and builds the binding only when every one
 * is found. The first missing child stops the lookups, and its resource name goes into the message
 * passed to Errors.fail. Callers then reach each view through a final field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drameria.widget.SelectorImageView;
import com.renvofen.dashcamplayer.R;

public final class LayoutPlaylistIjkPlayerControllerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SeekBar controlBarProgress;

  @NonNull
  public final ImageView controlButtonPause;

  @NonNull
  public final ImageView controlButtonPlay;

  @NonNull
  public final TextView controlTextDuration;

  @NonNull
  public final TextView controlTextPosition;

  /**
   * The speed field names are the ids with underscores dropped: textSpeed_0_2 becomes textSpeed02,
   * textSpeed_10_0 becomes textSpeed100 and textSpeed_1_1 becomes textSpeed11. Check the id in
   * bind, not the name, before relying on the digits.
   */
  @NonNull
  public final TextView textSpeed02;

  @NonNull
  public final TextView textSpeed05;

  @NonNull
  public final TextView textSpeed100;

  @NonNull
  public final TextView textSpeed11;

  @NonNull
  public final TextView textSpeed20;

  @NonNull
  public final TextView textSpeed30;

  @NonNull
  public final TextView textSpeed40;

  @NonNull
  public final TextView textSpeed60;

  @NonNull
  public final TextView textSpeedNormal;

  /**
   * Typed as plain View, so bind accepts a view of any class at this id. viewPosition below works
   * the same way.
   */
  @NonNull
  public final View viewBottomBar;

  /**
   * The SelectorImageView fields require a view of that class at their ids. A view of another
   * class with the same id fails with ClassCastException where bind assigns it.
   */
  @NonNull
  public final SelectorImageView viewEnterFullscreen;

  @NonNull
  public final SelectorImageView viewOpenGps;

  @NonNull
  public final SelectorImageView viewPlayPause;

  @NonNull
  public final ImageView viewPlaylistNext;

  @NonNull
  public final ImageView viewPlaylistPre;

  @NonNull
  public final View viewPosition;

  @NonNull
  public final TextView viewSpeed;

  @NonNull
  public final ConstraintLayout viewSpeedParent;

  @NonNull
  public final TextView viewTextDivider;

  /**
   * Arguments must follow the exact order used by bind's constructor call. Many of them are
   * TextViews, so swapping two speed texts would still compile and only mislabel the fields.
   */
  public LayoutPlaylistIjkPlayerControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull SeekBar controlBarProgress, @NonNull ImageView controlButtonPause,
      @NonNull ImageView controlButtonPlay, @NonNull TextView controlTextDuration,
      @NonNull TextView controlTextPosition, @NonNull TextView textSpeed02,
      @NonNull TextView textSpeed05, @NonNull TextView textSpeed100, @NonNull TextView textSpeed11,
      @NonNull TextView textSpeed20, @NonNull TextView textSpeed30, @NonNull TextView textSpeed40,
      @NonNull TextView textSpeed60, @NonNull TextView textSpeedNormal,
      @NonNull View viewBottomBar, @NonNull SelectorImageView viewEnterFullscreen,
      @NonNull SelectorImageView viewOpenGps, @NonNull SelectorImageView viewPlayPause,
      @NonNull ImageView viewPlaylistNext, @NonNull ImageView viewPlaylistPre,
      @NonNull View viewPosition, @NonNull TextView viewSpeed,
      @NonNull ConstraintLayout viewSpeedParent, @NonNull TextView viewTextDivider) {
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
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlaylistIjkPlayerControllerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout params from the XML get no parent to resolve against,
    // and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlaylistIjkPlayerControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards, so the method returns the inflated
    // root itself, not the parent.
    View root = inflater.inflate(R.layout.layout_playlist_ijk_player_controller, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlaylistIjkPlayerControllerBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves the block with its id.
    int id;
    // All twenty-four lookups must succeed to reach the return inside the block. Any break jumps
    // past it with id holding the id that failed.
    missingId: {
      // findChildViewById searches only below rootView. If rootView is not a ViewGroup, this first
      // lookup returns null and the error names control_bar_progress.
      id = R.id.control_bar_progress;
      // The view's class is checked only by the assignment's implicit cast, so a view of the wrong
      // class with this id throws ClassCastException here, not the missing-view error.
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

      // The lookup order decides which id is reported. If both textSpeed_10_0 and textSpeed_1_1
      // are absent, only textSpeed_10_0 appears in the error.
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

      // Looked up from rootView like every other view, so it is found wherever it sits below the
      // root, not only as a direct child.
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

      // Casting rootView to ConstraintLayout throws ClassCastException if bind is handed a view of
      // another class, even one that holds every child id.
      return new LayoutPlaylistIjkPlayerControllerBinding((ConstraintLayout) rootView,
          controlBarProgress, controlButtonPause, controlButtonPlay, controlTextDuration,
          controlTextPosition, textSpeed02, textSpeed05, textSpeed100, textSpeed11, textSpeed20,
          textSpeed30, textSpeed40, textSpeed60, textSpeedNormal, viewBottomBar,
          viewEnterFullscreen, viewOpenGps, viewPlayPause, viewPlaylistNext, viewPlaylistPre,
          viewPosition, viewSpeed, viewSpeedParent, viewTextDivider);
    }
    // Turns the numeric id into its full resource name of the form package:id/entry, for example
    // ending in id/viewSpeed.
    String missingId = rootView.getResources().getResourceName(id);
    Errors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
