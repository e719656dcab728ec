/*
 * View binding for the my_device_item layout. inflate() builds the view tree, and bind() looks up
 * each required child by ID and hands the views to the constructor, which stores them as final
 * fields. The root must be a FrameLayout; the device card, its texts, its images and the
 * PressImageView are children found under it. Callers use getRoot() to place the view and reach
 * the children through the fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drameria.widget.PressImageView;
import com.renvofen.dashcamplayer.R;

public final class MyDeviceItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView textFwVersion;

  @NonNull
  public final TextView textLastConnectTime;

  @NonNull
  public final ImageView viewCameraImg;

  @NonNull
  public final ImageView viewCheck;

  @NonNull
  public final ConstraintLayout viewDeviceParent;

  @NonNull
  public final TextView viewFwVersion;

  @NonNull
  public final CardView viewItemCard;

  @NonNull
  public final TextView viewLastConnectTime;

  @NonNull
  public final PressImageView viewMore;

  @NonNull
  public final TextView viewTextName;

  /**
   * The fields are final and set once, so a binding keeps pointing at the views it was bound to.
   */
  public MyDeviceItemBinding(@NonNull FrameLayout rootView, @NonNull TextView textFwVersion,
      @NonNull TextView textLastConnectTime, @NonNull ImageView viewCameraImg,
      @NonNull ImageView viewCheck, @NonNull ConstraintLayout viewDeviceParent,
      @NonNull TextView viewFwVersion, @NonNull CardView viewItemCard,
      @NonNull TextView viewLastConnectTime, @NonNull PressImageView viewMore,
      @NonNull TextView viewTextName) {
    this.rootView = rootView;
    this.textFwVersion = textFwVersion;
    this.textLastConnectTime = textLastConnectTime;
    this.viewCameraImg = viewCameraImg;
    this.viewCheck = viewCheck;
    this.viewDeviceParent = viewDeviceParent;
    this.viewFwVersion = viewFwVersion;
    this.viewItemCard = viewItemCard;
    this.viewLastConnectTime = viewLastConnectTime;
    this.viewMore = viewMore;
    this.viewTextName = viewTextName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout params are applied and the view is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the inflated root itself rather than the parent,
    // which bind() needs; the parent is still passed so that its layout params are generated.
    View root = inflater.inflate(R.layout.my_device_item, parent, false);
    if (attachToParent) {
      // Attaching is done by hand, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyDeviceItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so when a view is null the break leaves id
    // naming the first missing one. Lookups run in field order and stop at the first miss.
    missingId: {
      id = R.id.textFwVersion;
      TextView textFwVersion = ViewBindings.findChildViewById(rootView, id);
      if (textFwVersion == null) {
        break missingId;
      }

      id = R.id.textLastConnectTime;
      TextView textLastConnectTime = ViewBindings.findChildViewById(rootView, id);
      if (textLastConnectTime == null) {
        break missingId;
      }

      id = R.id.viewCameraImg;
      ImageView viewCameraImg = ViewBindings.findChildViewById(rootView, id);
      if (viewCameraImg == null) {
        break missingId;
      }

      id = R.id.viewCheck;
      ImageView viewCheck = ViewBindings.findChildViewById(rootView, id);
      if (viewCheck == null) {
        break missingId;
      }

      id = R.id.viewDeviceParent;
      ConstraintLayout viewDeviceParent = ViewBindings.findChildViewById(rootView, id);
      if (viewDeviceParent == null) {
        break missingId;
      }

      id = R.id.viewFwVersion;
      TextView viewFwVersion = ViewBindings.findChildViewById(rootView, id);
      if (viewFwVersion == null) {
        break missingId;
      }

      id = R.id.viewItemCard;
      CardView viewItemCard = ViewBindings.findChildViewById(rootView, id);
      if (viewItemCard == null) {
        break missingId;
      }

      id = R.id.viewLastConnectTime;
      TextView viewLastConnectTime = ViewBindings.findChildViewById(rootView, id);
      if (viewLastConnectTime == null) {
        break missingId;
      }

      id = R.id.viewMore;
      PressImageView viewMore = ViewBindings.findChildViewById(rootView, id);
      if (viewMore == null) {
        break missingId;
      }

      id = R.id.viewTextName;
      TextView viewTextName = ViewBindings.findChildViewById(rootView, id);
      if (viewTextName == null) {
        break missingId;
      }

      // The cast requires the bound root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new MyDeviceItemBinding((FrameLayout) rootView, textFwVersion, textLastConnectTime,
          viewCameraImg, viewCheck, viewDeviceParent, viewFwVersion, viewItemCard,
          viewLastConnectTime, viewMore, viewTextName);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    // Returned only if BindingErrors.fail comes back normally.
    return null;
  }
}
