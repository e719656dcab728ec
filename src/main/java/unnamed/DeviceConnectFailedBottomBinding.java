/*
 * Binds the dialog_device_connect_failed_bottom layout to typed fields. inflate creates the view
 * tree without attaching it, adds it to the parent only when asked, then hands it to bind. bind
 * looks up the four PressTextView children by ID in a fixed order and builds the binding only if
 * all are found; the first missing one is reported by its resource name through Failures.fail.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drameria.widget.PressTextView;
import com.renvofen.dashcamplayer.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DeviceConnectFailedBottomBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PressTextView addNewView;

  @NonNull
  public final PressTextView cancelView;

  @NonNull
  public final PressTextView enterWifiView;

  @NonNull
  public final PressTextView lookReasonView;

  public DeviceConnectFailedBottomBinding(@NonNull LinearLayout rootView,
      @NonNull PressTextView addNewView, @NonNull PressTextView cancelView,
      @NonNull PressTextView enterWifiView, @NonNull PressTextView lookReasonView) {
    this.rootView = rootView;
    this.addNewView = addNewView;
    this.cancelView = cancelView;
    this.enterWifiView = enterWifiView;
    this.lookReasonView = lookReasonView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceConnectFailedBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is inflated with no parent to supply layout parameters and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceConnectFailedBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root as the layout's own root view, so bind can cast it;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_device_connect_failed_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceConnectFailedBottomBinding bind(@NonNull View rootView) {
    // Leaves the block at the first view that is not found; id then holds its ID.
    int id;
    missingId: {
      id = R.id.viewAddNew;
      // Each lookup stops the block at the first null, so later IDs are not searched once one is
      // missing.
      PressTextView addNewView = (PressTextView) ViewBindings.findChildViewById(rootView, id);
      if (addNewView == null) {
        break missingId;
      }

      id = R.id.viewCancel;
      PressTextView cancelView = (PressTextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.viewEnterWifi;
      PressTextView enterWifiView = (PressTextView) ViewBindings.findChildViewById(rootView, id);
      if (enterWifiView == null) {
        break missingId;
      }

      id = R.id.viewLookReason;
      PressTextView lookReasonView = (PressTextView) ViewBindings.findChildViewById(rootView, id);
      if (lookReasonView == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new DeviceConnectFailedBottomBinding((LinearLayout) rootView, addNewView, cancelView,
          enterWifiView, lookReasonView);
    }
    // id still holds the ID that failed, so the message names that view, for example the
    // viewCancel resource name if only that one is absent.
    String missingId = rootView.getResources().getResourceName(id);
    Failures.fail("Missing required view with ID: ".concat(missingId));
    // Reached only if Failures.fail returns instead of throwing.
    return null;
  }
}
