/*
 * Binds the compass widget layout, a FrameLayout root holding a pointer image, to typed fields.
 * The inflate methods build the tree and pass its root to bind, which looks up the pointer by id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import m.mifan.mp4.clip.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetCompassBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView pointer;

  public WidgetCompassBinding(@NonNull FrameLayout rootView, @NonNull ImageView pointer) {
    this.rootView = rootView;
    this.pointer = pointer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCompassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCompassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching; when attachToParent is true, the non-null parent gets the
    // root through addView before binding.
    View root = inflater.inflate(R.layout.widget_compass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCompassBinding bind(@NonNull View rootView) {
    // Reports the id of the required view if it is missing.
    int id;
    // A missing pointer breaks out of the block with id still holding viewPointer's id, for the
    // report below.
    missingId: {
      id = R.id.viewPointer;
      ImageView pointer = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (pointer == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new WidgetCompassBinding((FrameLayout) rootView, pointer);
    }
    // When the pointer is missing, its resource name is sent to ErrorReporter and bind returns
    // null instead of a binding.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
