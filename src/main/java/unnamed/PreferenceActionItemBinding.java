/*
 * View binding for a preference row with an icon and two text views. inflate attaches the layout
 * to the given parent and then binds the parent itself, so rootView is the parent and the three
 * views are looked up inside it. bind reports the first missing id and returns null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvofen.dashcamplayer.R;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PreferenceActionItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  public PreferenceActionItemBinding(@NonNull View rootView, @NonNull ImageView viewItemIcon,
      @NonNull TextView viewTextTitle, @NonNull TextView viewTextValue) {
    this.rootView = rootView;
    this.icon = viewItemIcon;
    this.title = viewTextTitle;
    this.value = viewTextValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceActionItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is reported through ViewBindingVerifierKt and null is returned.
    if (parent == null) {
      ViewBindingVerifierKt.reportError("parent");
      return null;
    }
    // The two-argument inflate attaches the inflated views to parent, which is why parent is what
    // gets bound.
    inflater.inflate(R.layout.view_preference_action_item, parent);
    return bind(parent);
  }

  @NonNull
  public static PreferenceActionItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so breaking out of the labelled block
    // leaves it naming the first missing view for the error message.
    missingId: {
      id = R.id.viewItemIcon;
      ImageView viewItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewItemIcon == null) {
        break missingId;
      }

      id = R.id.viewTextTitle;
      TextView viewTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTextTitle == null) {
        break missingId;
      }

      id = R.id.viewTextValue;
      TextView viewTextValue = ViewBindings.findChildViewById(rootView, id);
      if (viewTextValue == null) {
        break missingId;
      }

      return new PreferenceActionItemBinding(rootView, viewItemIcon, viewTextTitle, viewTextValue);
    }
    ViewBindingVerifierKt.reportError(
        "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
