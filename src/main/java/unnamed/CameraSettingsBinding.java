/*
 * Holds direct references to the views of the camera settings fragment layout, so callers reach
 * them without repeated lookups. inflate builds the layout and hands its root to bind. bind finds
 * each required child by ID in a fixed order. It either returns a binding that wraps all of them
 * or reports the first ID it could not find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drameria.widget.PressImageView;
import com.renvofen.dashcamplayer.R;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

public final class CameraSettingsBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final View topBg;

   @NonNull
   public final PressImageView viewBack;

   @NonNull
   public final RecyclerView viewRecyclerView;

   @NonNull
   public final TextView viewTitle;

   public CameraSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull View topBg, @NonNull PressImageView viewBack, @NonNull RecyclerView viewRecyclerView, @NonNull TextView viewTitle) {
      this.rootView = rootView;
      this.topBg = topBg;
      this.viewBack = viewBack;
      this.viewRecyclerView = viewRecyclerView;
      this.viewTitle = viewTitle;
   }

   @NonNull
   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static CameraSettingsBinding bind(@NonNull View rootView) {
      // id is reassigned before each lookup, so when a lookup returns null it still holds the
      // failing view's ID for the error message below.
      int id = R.id.topBg;
      View topBg = ViewFinder.find(rootView, id);
      if (topBg != null) {
         id = R.id.viewBack;
         PressImageView viewBack = (PressImageView) ViewFinder.find(rootView, id);
         if (viewBack != null) {
            id = R.id.viewRecyclerView;
            RecyclerView viewRecyclerView = (RecyclerView) ViewFinder.find(rootView, id);
            if (viewRecyclerView != null) {
               id = R.id.viewTitle;
               TextView viewTitle = (TextView) ViewFinder.find(rootView, id);
               if (viewTitle != null) {
                  // The root is cast to ConstraintLayout, so bind must be given the root of this
                  // layout and not just any view.
                  return new CameraSettingsBinding((ConstraintLayout) rootView, topBg, viewBack, viewRecyclerView, viewTitle);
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
   public static CameraSettingsBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates with no parent, so the root gets no layout params from a container and is not
      // attached anywhere.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static CameraSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The inflater is always told not to attach, so parent only supplies layout params;
      // attaching is done by hand below.
      View view = inflater.inflate(R.layout.fragment_camera_settings, parent, false);
      if (attachToParent) {
         // parent must be non-null when attachToParent is true, or this throws
         // NullPointerException.
         parent.addView(view);
      }

      return bind(view);
   }
}
