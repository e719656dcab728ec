/*
 * Holds typed references to the views of the fragment_map_type layout: two check boxes, the text
 * labels beside them, a back button, a title and a top background view, all under a
 * ConstraintLayout root. Callers get an instance from either inflate overload, which inflates the
 * layout and passes its root to bind. bind can also be called directly on a view that is already
 * inflated. The constructor only stores what bind found, so bind is the one place where the view
 * IDs are checked.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.drameria.widget.PressImageView;
import com.renvofen.dashcamplayer.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FragmentMapTypeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkGaoDeMap;

  @NonNull
  public final CheckBox checkGoogleMap;

  @NonNull
  public final View topBg;

  @NonNull
  public final PressImageView viewBack;

  @NonNull
  public final TextView viewGaoDeMap;

  @NonNull
  public final TextView viewGoogleMap;

  @NonNull
  public final TextView viewTitle;

  public FragmentMapTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkGaoDeMap, @NonNull CheckBox checkGoogleMap,
      @NonNull View topBg, @NonNull PressImageView viewBack, @NonNull TextView viewGaoDeMap,
      @NonNull TextView viewGoogleMap, @NonNull TextView viewTitle) {
    this.rootView = rootView;
    this.checkGaoDeMap = checkGaoDeMap;
    this.checkGoogleMap = checkGoogleMap;
    this.topBg = topBg;
    this.viewBack = viewBack;
    this.viewGaoDeMap = viewGaoDeMap;
    this.viewGoogleMap = viewGoogleMap;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done separately by addView, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_map_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapTypeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break out of this labelled block leaves
    // id naming the first view that was not found. For example, if checkGoogleMap is absent, the
    // block exits there and viewTitle is never searched.
    missingId: {
      id = R.id.checkGaoDeMap;
      CheckBox checkGaoDeMap = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkGaoDeMap == null) {
        break missingId;
      }

      id = R.id.checkGoogleMap;
      CheckBox checkGoogleMap = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkGoogleMap == null) {
        break missingId;
      }

      id = R.id.topBg;
      View topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.viewBack;
      PressImageView viewBack = (PressImageView) ViewBindings.findChildViewById(rootView, id);
      if (viewBack == null) {
        break missingId;
      }

      id = R.id.viewGaoDeMap;
      TextView viewGaoDeMap = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (viewGaoDeMap == null) {
        break missingId;
      }

      id = R.id.viewGoogleMap;
      TextView viewGoogleMap = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (viewGoogleMap == null) {
        break missingId;
      }

      id = R.id.viewTitle;
      TextView viewTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      // Reached only when all seven child views were found. The root itself is cast, so binding a
      // view that is not a ConstraintLayout throws a ClassCastException.
      return new FragmentMapTypeBinding((ConstraintLayout) rootView, checkGaoDeMap,
          checkGoogleMap, topBg, viewBack, viewGaoDeMap, viewGoogleMap, viewTitle);
    }
    // Turns the failing ID into its resource name for the error text. The null below is returned
    // only if BindingErrors.raise returns normally.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.raise("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
