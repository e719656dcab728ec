/*
 * Holds typed references to the views of the playlist player controller layout: the ExoPlayer
 * duration, position, progress, fullscreen and play/pause views, a row of speed labels, and the
 * playlist previous and next buttons. inflate creates the layout and passes its root to bind. bind
 * looks up the twenty-one children one by one in a fixed order and builds the binding only if all
 * of them are present; otherwise it reports the first missing ID. The fields are final and set
 * once, so a binding stays tied to one inflated view tree.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.drameria.widget.SelectorImageView;
import com.renvofen.dashcamplayer.R;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

public final class PlaylistExoControllerBinding implements ViewBinding {
   /**
    * The layout root; bind fills it by casting the view it is given to ConstraintLayout.
    */
   @NonNull
   public final ConstraintLayout rootView;

   /**
    * Found by R.id.exo_duration. The exo_ prefixed IDs bound here are the ones ExoPlayer's
    * controller view looks up by name.
    */
   @NonNull
   public final TextView exoDuration;

   /**
    * A SelectorImageView bound to R.id.exo_fullscreen; the cast fails if the layout declares
    * another view type under that ID.
    */
   @NonNull
   public final SelectorImageView exoFullscreen;

   @NonNull
   public final ImageView exoPlayPause;

   @NonNull
   public final TextView exoPosition;

   /**
    * ExoPlayer's DefaultTimeBar, found by R.id.exo_progress.
    */
   @NonNull
   public final DefaultTimeBar exoProgress;

   /**
    * Bound to R.id.textSpeed_0_2. The other speed fields follow the same pattern with the
    * underscores dropped; for example textSpeed100 comes from R.id.textSpeed_10_0 and textSpeed11
    * from R.id.textSpeed_1_1.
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

   /**
    * Bound to R.id.textSpeed_normal, the only speed label whose ID ends in a word rather than
    * digits.
    */
   @NonNull
   public final TextView textSpeedNormal;

   /**
    * Kept as a plain View, so its lookup needs no cast.
    */
   @NonNull
   public final View viewBottomBar;

   @NonNull
   public final ImageView viewPlaylistNext;

   @NonNull
   public final ImageView viewPlaylistPre;

   /**
    * An androidx.legacy Space, which draws nothing and only takes up room in the layout.
    */
   @NonNull
   public final Space viewPosition;

   @NonNull
   public final TextView viewSpeed;

   /**
    * A nested ConstraintLayout found inside the root by R.id.viewSpeedParent; it is a separate
    * object from rootView.
    */
   @NonNull
   public final ConstraintLayout viewSpeedParent;

   @NonNull
   public final TextView viewTextDivider;

   /**
    * Stores each view as given; bind calls it only after every lookup has returned a non-null
    * view.
    */
   public PlaylistExoControllerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView exoDuration, @NonNull SelectorImageView exoFullscreen, @NonNull ImageView exoPlayPause, @NonNull TextView exoPosition, @NonNull DefaultTimeBar exoProgress, @NonNull TextView textSpeed02, @NonNull TextView textSpeed05, @NonNull TextView textSpeed100, @NonNull TextView textSpeed11, @NonNull TextView textSpeed20, @NonNull TextView textSpeed30, @NonNull TextView textSpeed40, @NonNull TextView textSpeed60, @NonNull TextView textSpeedNormal, @NonNull View viewBottomBar, @NonNull ImageView viewPlaylistNext, @NonNull ImageView viewPlaylistPre, @NonNull Space viewPosition, @NonNull TextView viewSpeed, @NonNull ConstraintLayout viewSpeedParent, @NonNull TextView viewTextDivider) {
      this.rootView = rootView;
      this.exoDuration = exoDuration;
      this.exoFullscreen = exoFullscreen;
      this.exoPlayPause = exoPlayPause;
      this.exoPosition = exoPosition;
      this.exoProgress = exoProgress;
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
      this.viewPlaylistNext = viewPlaylistNext;
      this.viewPlaylistPre = viewPlaylistPre;
      this.viewPosition = viewPosition;
      this.viewSpeed = viewSpeed;
      this.viewSpeedParent = viewSpeedParent;
      this.viewTextDivider = viewTextDivider;
   }

   @NonNull
   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static PlaylistExoControllerBinding bind(@NonNull View rootView) {
      // id is reassigned before each lookup, so the error below always names the first view that
      // could not be found.
      int id = R.id.exo_duration;
      TextView exoDuration = (TextView) ViewFinder.find(rootView, id);
      // Each nested check goes on only when the previous lookup found a view; the first null skips
      // all remaining lookups.
      if (exoDuration != null) {
         id = R.id.exo_fullscreen;
         // The casts assume the layout declares these view types; a wrong type under a right ID
         // throws ClassCastException instead of reaching the missing-view error.
         SelectorImageView exoFullscreen = (SelectorImageView) ViewFinder.find(rootView, id);
         if (exoFullscreen != null) {
            id = R.id.exo_play_pause;
            ImageView exoPlayPause = (ImageView) ViewFinder.find(rootView, id);
            if (exoPlayPause != null) {
               id = R.id.exo_position;
               TextView exoPosition = (TextView) ViewFinder.find(rootView, id);
               if (exoPosition != null) {
                  id = R.id.exo_progress;
                  DefaultTimeBar exoProgress = (DefaultTimeBar) ViewFinder.find(rootView, id);
                  if (exoProgress != null) {
                     id = R.id.textSpeed_0_2;
                     TextView textSpeed02 = (TextView) ViewFinder.find(rootView, id);
                     if (textSpeed02 != null) {
                        id = R.id.textSpeed_0_5;
                        TextView textSpeed05 = (TextView) ViewFinder.find(rootView, id);
                        if (textSpeed05 != null) {
                           id = R.id.textSpeed_10_0;
                           TextView textSpeed100 = (TextView) ViewFinder.find(rootView, id);
                           if (textSpeed100 != null) {
                              id = R.id.textSpeed_1_1;
                              TextView textSpeed11 = (TextView) ViewFinder.find(rootView, id);
                              if (textSpeed11 != null) {
                                 id = R.id.textSpeed_2_0;
                                 TextView textSpeed20 = (TextView) ViewFinder.find(rootView, id);
                                 if (textSpeed20 != null) {
                                    id = R.id.textSpeed_3_0;
                                    TextView textSpeed30 = (TextView) ViewFinder.find(rootView, id);
                                    if (textSpeed30 != null) {
                                       id = R.id.textSpeed_4_0;
                                       TextView textSpeed40 = (TextView) ViewFinder.find(rootView, id);
                                       if (textSpeed40 != null) {
                                          id = R.id.textSpeed_6_0;
                                          TextView textSpeed60 = (TextView) ViewFinder.find(rootView, id);
                                          if (textSpeed60 != null) {
                                             id = R.id.textSpeed_normal;
                                             TextView textSpeedNormal = (TextView) ViewFinder.find(rootView, id);
                                             if (textSpeedNormal != null) {
                                                id = R.id.viewBottomBar;
                                                View viewBottomBar = ViewFinder.find(rootView, id);
                                                if (viewBottomBar != null) {
                                                   id = R.id.viewPlaylistNext;
                                                   ImageView viewPlaylistNext = (ImageView) ViewFinder.find(rootView, id);
                                                   if (viewPlaylistNext != null) {
                                                      id = R.id.viewPlaylistPre;
                                                      ImageView viewPlaylistPre = (ImageView) ViewFinder.find(rootView, id);
                                                      if (viewPlaylistPre != null) {
                                                         id = R.id.viewPosition;
                                                         Space viewPosition = (Space) ViewFinder.find(rootView, id);
                                                         if (viewPosition != null) {
                                                            id = R.id.viewSpeed;
                                                            TextView viewSpeed = (TextView) ViewFinder.find(rootView, id);
                                                            if (viewSpeed != null) {
                                                               id = R.id.viewSpeedParent;
                                                               ConstraintLayout viewSpeedParent = (ConstraintLayout) ViewFinder.find(rootView, id);
                                                               if (viewSpeedParent != null) {
                                                                  id = R.id.viewTextDivider;
                                                                  TextView viewTextDivider = (TextView) ViewFinder.find(rootView, id);
                                                                  if (viewTextDivider != null) {
                                                                     // The arguments follow the constructor's parameter
                                                                     // order, which here matches the lookup order above.
                                                                     return new PlaylistExoControllerBinding(
                                                                        (ConstraintLayout) rootView,
                                                                        exoDuration,
                                                                        exoFullscreen,
                                                                        exoPlayPause,
                                                                        exoPosition,
                                                                        exoProgress,
                                                                        textSpeed02,
                                                                        textSpeed05,
                                                                        textSpeed100,
                                                                        textSpeed11,
                                                                        textSpeed20,
                                                                        textSpeed30,
                                                                        textSpeed40,
                                                                        textSpeed60,
                                                                        textSpeedNormal,
                                                                        viewBottomBar,
                                                                        viewPlaylistNext,
                                                                        viewPlaylistPre,
                                                                        viewPosition,
                                                                        viewSpeed,
                                                                        viewSpeedParent,
                                                                        viewTextDivider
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
      // Reached only when a lookup returned null. The resource name of the last ID tried goes into
      // the message, and the null return after it is reached only if fail returns normally.
      UncheckedErrors.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      return null;
   }

   @NonNull
   public static PlaylistExoControllerBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates with no parent, so the root gets no layout params from a container and is not
      // attached.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static PlaylistExoControllerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The inflater is always told not to attach, so parent only supplies layout params;
      // attaching is done by hand below.
      View view = inflater.inflate(R.layout.layout_playlist_exo_player_controller, parent, false);
      if (attachToParent) {
         // parent must be non-null when attachToParent is true, or this throws
         // NullPointerException.
         parent.addView(view);
      }

      return bind(view);
   }
}
