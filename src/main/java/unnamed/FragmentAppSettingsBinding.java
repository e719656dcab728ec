/*
 * Holds the app-settings layout's views once they are found. inflate inflates the layout without
 * attaching it, adds the root to parent itself when asked, and passes the root to bind. bind looks
 * up eight ids under that root and passes the views, cast to their types, into the constructor in
 * the same order as its ids array. getRoot returns the root LinearLayout that bind received.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drameria.widget.PressImageView;
import com.renvofen.dashcamplayer.R;

/** View binding for R.layout.fragment_app_settings: one row per setting, each with its value. */
public final class FragmentAppSettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PressImageView viewBack;

  @NonNull
  public final View viewSpeedUnit;

  @NonNull
  public final TextView viewSpeedUnitValue;

  @NonNull
  public final View viewGpsDisplay;

  @NonNull
  public final View viewMapType;

  @NonNull
  public final TextView viewMapTypeValue;

  @NonNull
  public final View viewLanguage;

  @NonNull
  public final TextView viewLanguageValue;

  public FragmentAppSettingsBinding(@NonNull LinearLayout rootView, @NonNull PressImageView viewBack,
      @NonNull View viewSpeedUnit, @NonNull TextView viewSpeedUnitValue, @NonNull View viewGpsDisplay,
      @NonNull View viewMapType, @NonNull TextView viewMapTypeValue, @NonNull View viewLanguage,
      @NonNull TextView viewLanguageValue) {
    this.rootView = rootView;
    this.viewBack = viewBack;
    this.viewSpeedUnit = viewSpeedUnit;
    this.viewSpeedUnitValue = viewSpeedUnitValue;
    this.viewGpsDisplay = viewGpsDisplay;
    this.viewMapType = viewMapType;
    this.viewMapTypeValue = viewMapTypeValue;
    this.viewLanguage = viewLanguage;
    this.viewLanguageValue = viewLanguageValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view the layout's own root, which bind needs. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_app_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppSettingsBinding bind(@NonNull View rootView) {
    // The position of each id here is the index the constructor call below reads back;
    // viewMapTypeValue is index 5, for example. Reordering one list without the other puts views
    // into the wrong fields or fails a cast.
    int[] ids = {R.id.viewBack, R.id.viewSpeedUnit, R.id.viewSpeedUnitValue, R.id.viewGpsDisplay,
        R.id.viewMapType, R.id.viewMapTypeValue, R.id.viewLanguage, R.id.viewLanguageValue};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      // If the layout lacks an id, its resource name goes to Errors.fail in the message.
      if (views[i] == null) {
        Errors.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    // rootView must be the LinearLayout at the top of the layout. The rows stay plain Views; only
    // the back button and the three value labels are cast to their widget types.
    return new FragmentAppSettingsBinding((LinearLayout) rootView, (PressImageView) views[0], views[1],
        (TextView) views[2], views[3], views[4], (TextView) views[5], views[6], (TextView) views[7]);
  }
}
