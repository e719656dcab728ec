package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drameria.widget.PressImageView;
import com.renvofen.dashcamplayer.R;

/**
 * Holds the views of R.layout.my_device_item; a successful bind fills every field.
 */
public final class MyDeviceItemBinding implements ViewBinding {
  @kq3
  public final FrameLayout rootView;

  @kq3
  public final TextView textFwVersion;

  @kq3
  public final TextView textLastConnectTime;

  @kq3
  public final ImageView viewCameraImg;

  @kq3
  public final ImageView viewCheck;

  @kq3
  public final ConstraintLayout viewDeviceParent;

  @kq3
  public final TextView viewFwVersion;

  @kq3
  public final CardView viewItemCard;

  @kq3
  public final TextView viewLastConnectTime;

  @kq3
  public final PressImageView viewMore;

  @kq3
  public final TextView viewTextName;

  public MyDeviceItemBinding(@kq3 FrameLayout rootView, @kq3 TextView textFwVersion,
      @kq3 TextView textLastConnectTime, @kq3 ImageView viewCameraImg,
      @kq3 ImageView viewCheck, @kq3 ConstraintLayout viewDeviceParent,
      @kq3 TextView viewFwVersion, @kq3 CardView viewItemCard,
      @kq3 TextView viewLastConnectTime, @kq3 PressImageView viewMore,
      @kq3 TextView viewTextName) {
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
  @kq3
  public FrameLayout getRoot() {
    return rootView;
  }

  @kq3
  public static MyDeviceItemBinding inflate(@kq3 LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @kq3
  public static MyDeviceItemBinding inflate(@kq3 LayoutInflater inflater,
      @yr3 ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attach stays false here and addView below does
    // the attaching.
    View root = inflater.inflate(R.layout.my_device_item, parent, false);
    // Passing true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @kq3
  public static MyDeviceItemBinding bind(@kq3 View rootView) {
    // After a break, id is the first lookup that returned null, and the error message names that
    // resource.
    int id;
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

      // Throws ClassCastException unless the root itself is a FrameLayout.
      return new MyDeviceItemBinding((FrameLayout) rootView, textFwVersion, textLastConnectTime,
          viewCameraImg, viewCheck, viewDeviceParent, viewFwVersion, viewItemCard,
          viewLastConnectTime, viewMore, viewTextName);
    }
    // Resources.NotFoundException is thrown here if id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    // Reached only when BindingErrors.fail returns normally; callers then get null.
    return null;
  }
}
