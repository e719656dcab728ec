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

/**
 * Holds the views of fragment_camera_settings; every field is non-null once bind succeeds.
 */
public final class CameraSettingsBinding implements ViewBinding {
   @NeverNull
   public final ConstraintLayout rootView;

   @NeverNull
   public final View topBg;

   @NeverNull
   public final PressImageView viewBack;

   @NeverNull
   public final RecyclerView viewRecyclerView;

   @NeverNull
   public final TextView viewTitle;

   public CameraSettingsBinding(@NeverNull ConstraintLayout rootView, @NeverNull View topBg, @NeverNull PressImageView viewBack, @NeverNull RecyclerView viewRecyclerView, @NeverNull TextView viewTitle) {
      this.rootView = rootView;
      this.topBg = topBg;
      this.viewBack = viewBack;
      this.viewRecyclerView = viewRecyclerView;
      this.viewTitle = viewTitle;
   }

   @NeverNull
   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   @NeverNull
   public static CameraSettingsBinding bind(@NeverNull View rootView) {
      // id is set before each lookup, so a failure reports the first missing view.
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
                  // The root must itself be a ConstraintLayout, or this cast throws.
                  return new CameraSettingsBinding((ConstraintLayout) rootView, topBg, viewBack, viewRecyclerView, viewTitle);
               }
            }
         }
      }
      UncheckedErrors.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      return null;
   }

   @NeverNull
   public static CameraSettingsBinding inflate(@NeverNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NeverNull
   public static CameraSettingsBinding inflate(@NeverNull LayoutInflater inflater, @MaybeNull ViewGroup parent, boolean attachToParent) {
      // Inflated with attachToRoot false so inflate returns this layout's own root for bind.
      // attachToParent then adds the view, which needs a non-null parent.
      View view = inflater.inflate(R.layout.fragment_camera_settings, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }
}
