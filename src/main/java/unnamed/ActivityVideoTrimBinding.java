/*
 * Binds the video trim screen's layout to typed fields for its close and done buttons, trim icon,
 * loading frame, player view, duration text and trim view. The inflate methods build the view tree
 * and then pass its root to bind, which looks up each required child by id and builds the binding
 * only when every one is found. The fields are final and set once in the constructor, so a binding
 * always points at the views of the one tree it was made from.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.PlayerView;

import m.mifan.mp4.clip.R;
import m.mifan.mp4.clip.widget.PressImageView;
import m.mifan.mp4.clip.widget.VideoTrimView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityVideoTrimBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PressImageView actionClose;

  @NonNull
  public final PressImageView actionDone;

  @NonNull
  public final ImageView iconTrim;

  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final PlayerView player;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final VideoTrimView videoTrim;

  /**
   * Takes views that bind has already found and cast, so no further lookups happen here; rootView
   * is also what getRoot returns.
   */
  public ActivityVideoTrimBinding(@NonNull ConstraintLayout rootView,
      @NonNull PressImageView actionClose, @NonNull PressImageView actionDone,
      @NonNull ImageView iconTrim, @NonNull FrameLayout loading, @NonNull PlayerView player,
      @NonNull TextView durationText, @NonNull VideoTrimView videoTrim) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.actionDone = actionDone;
    this.iconTrim = iconTrim;
    this.loading = loading;
    this.player = player;
    this.durationText = durationText;
    this.videoTrim = videoTrim;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoTrimBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false the layout is inflated without layout params
    // from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoTrimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches to the parent itself; the parent is passed only so its layout
    // params are applied, and attaching is a separate addView so both paths still end in bind.
    View root = inflater.inflate(R.layout.activity_video_trim, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoTrimBinding bind(@NonNull View rootView) {
    // Reports the id of the first required view that is missing.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id still
    // holding the id of the lookup that failed.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss, so if both viewActionDone and
      // viewPlayer are absent only viewActionDone's resource name is reported.
      id = R.id.viewActionClose;
      PressImageView actionClose = (PressImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.viewActionDone;
      PressImageView actionDone = (PressImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionDone == null) {
        break missingId;
      }

      id = R.id.viewIconTrim;
      ImageView iconTrim = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconTrim == null) {
        break missingId;
      }

      id = R.id.viewLoading;
      FrameLayout loading = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.viewPlayer;
      PlayerView player = (PlayerView) ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.viewTextDuration;
      TextView durationText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.viewVideoTrim;
      VideoTrimView videoTrim = (VideoTrimView) ViewBindings.findChildViewById(rootView, id);
      if (videoTrim == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a tree whose root is another view type
      // throws ClassCastException.
      return new ActivityVideoTrimBinding((ConstraintLayout) rootView, actionClose, actionDone,
          iconTrim, loading, player, durationText, videoTrim);
    }
    // On a missing view the resource name is reported and an exception is thrown instead of a binding.
    String missingId = rootView.getResources().getResourceName(id);
    // The message holds the full resource name in Android's package:type/entry form, so the
    // missing view can be located.
    ErrorReporter.report("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
