/*
 * Binds the dialog_device_info_bottom layout to typed fields. inflate creates the view tree and
 * passes its root to bind. bind looks up fourteen child views by ID in a fixed order and hands
 * them, with the root cast to FrameLayout, to the constructor. The first view not found stops the
 * lookup, and its resource name goes into the error message.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.renvofen.dashcamplayer.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ViewDeviceInfoBinding implements ViewBinding {
  /**
   * The same View that bind received, cast to FrameLayout; a root of another type makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView textDeviceName;

  @NonNull
  public final TextView textDeviceProduct;

  @NonNull
  public final TextView textDeviceVersion;

  @NonNull
  public final TextView textFwVersion;

  @NonNull
  public final TextView textLastConnectTime;

  @NonNull
  public final MaterialButton viewCancel;

  @NonNull
  public final MaterialButton viewDelete;

  @NonNull
  public final TextView viewDeviceName;

  @NonNull
  public final TextView viewDeviceProduct;

  @NonNull
  public final TextView viewDeviceVersion;

  @NonNull
  public final TextView viewFwVersion;

  @NonNull
  public final TextView viewLastConnectTime;

  @NonNull
  public final TextView viewTitle;

  /**
   * Stores each reference as given with no checks; bind is the path that supplies only views it
   * actually found.
   */
  public ViewDeviceInfoBinding(@NonNull FrameLayout rootView,
          @NonNull Guideline guideline, @NonNull TextView textDeviceName,
          @NonNull TextView textDeviceProduct, @NonNull TextView textDeviceVersion,
          @NonNull TextView textFwVersion, @NonNull TextView textLastConnectTime,
          @NonNull MaterialButton viewCancel, @NonNull MaterialButton viewDelete,
          @NonNull TextView viewDeviceName, @NonNull TextView viewDeviceProduct,
          @NonNull TextView viewDeviceVersion, @NonNull TextView viewFwVersion,
          @NonNull TextView viewLastConnectTime, @NonNull TextView viewTitle) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.textDeviceName = textDeviceName;
    this.textDeviceProduct = textDeviceProduct;
    this.textDeviceVersion = textDeviceVersion;
    this.textFwVersion = textFwVersion;
    this.textLastConnectTime = textLastConnectTime;
    this.viewCancel = viewCancel;
    this.viewDelete = viewDelete;
    this.viewDeviceName = viewDeviceName;
    this.viewDeviceProduct = viewDeviceProduct;
    this.viewDeviceVersion = viewDeviceVersion;
    this.viewFwVersion = viewFwVersion;
    this.viewLastConnectTime = viewLastConnectTime;
    this.viewTitle = viewTitle;
  }

  /**
   * Returns the FrameLayout root, the same object that was passed to bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the returned view is not attached to any container.
   */
  @NonNull
  public static ViewDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches. The root is added to parent afterwards only when
    // attachToParent is true, which then needs a non-null parent or addView throws
    // NullPointerException. A non-null parent also lets the inflater build layout params for the
    // root.
    View root = inflater.inflate(R.layout.dialog_device_info_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDeviceInfoBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up; after a failed lookup it is the missing view's ID, which the
    // code after the block reports.
    int id;
    // Labeled block: any break skips the successful return and falls through to the missing-view
    // error, so the lookup order decides which ID is reported when several are absent.
    missingId: {
      id = R.id.guideline;
      // findChildViewById searches within rootView; the cast throws ClassCastException if the view
      // with this ID has a different type.
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.textDeviceName;
      TextView textDeviceName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textDeviceName == null) {
        break missingId;
      }

      id = R.id.textDeviceProduct;
      TextView textDeviceProduct = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textDeviceProduct == null) {
        break missingId;
      }

      id = R.id.textDeviceVersion;
      TextView textDeviceVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textDeviceVersion == null) {
        break missingId;
      }

      id = R.id.textFwVersion;
      TextView textFwVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textFwVersion == null) {
        break missingId;
      }

      id = R.id.textLastConnectTime;
      TextView textLastConnectTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textLastConnectTime == null) {
        break missingId;
      }

      id = R.id.viewCancel;
      MaterialButton viewCancel = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (viewCancel == null) {
        break missingId;
      }

      id = R.id.viewDelete;
      MaterialButton viewDelete = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (viewDelete == null) {
        break missingId;
      }

      id = R.id.viewDeviceName;
      TextView viewDeviceName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (viewDeviceName == null) {
        break missingId;
      }

      id = R.id.viewDeviceProduct;
      TextView viewDeviceProduct = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (viewDeviceProduct == null) {
        break missingId;
      }

      id = R.id.viewDeviceVersion;
      TextView viewDeviceVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (viewDeviceVersion == null) {
        break missingId;
      }

      id = R.id.viewFwVersion;
      TextView viewFwVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (viewFwVersion == null) {
        break missingId;
      }

      id = R.id.viewLastConnectTime;
      TextView viewLastConnectTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (viewLastConnectTime == null) {
        break missingId;
      }

      id = R.id.viewTitle;
      TextView viewTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded.
      return new ViewDeviceInfoBinding((FrameLayout) rootView, guideline, textDeviceName,
          textDeviceProduct, textDeviceVersion, textFwVersion, textLastConnectTime, viewCancel,
          viewDelete, viewDeviceName, viewDeviceProduct, viewDeviceVersion, viewFwVersion,
          viewLastConnectTime, viewTitle);
    }
    // Converts the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // bind returns null here only if NullErrors.raise returns instead of throwing.
    NullErrors.raise("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
