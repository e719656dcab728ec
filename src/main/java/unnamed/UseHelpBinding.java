/*
 * Holds the views of the use-help layout: a FrameLayout root with an image and a close button.
 * inflate builds the layout without attaching it, adds it to parent only when asked, then passes
 * the root to bind, which looks up each id and builds the binding only if both views are found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drameria.widget.PressImageView;
import com.renvofen.dashcamplayer.R;

/** View binding for R.layout.fragment_use_help. */
public final class UseHelpBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView helpImage;

  @NonNull
  public final PressImageView closeButton;

  public UseHelpBinding(@NonNull FrameLayout rootView, @NonNull ImageView helpImage,
      @NonNull PressImageView closeButton) {
    this.rootView = rootView;
    this.helpImage = helpImage;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UseHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the layout's own root, which is
    // what bind expects; any adding to parent happens afterwards.
    View root = inflater.inflate(R.layout.fragment_use_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UseHelpBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so the failure message names the first view that was not
    // found.
    int id = R.id.helpImage;
    ImageView helpImage = ViewBindings.findChildViewById(rootView, id);
    if (helpImage != null) {
      id = R.id.closeButton;
      PressImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton != null) {
        return new UseHelpBinding((FrameLayout) rootView, helpImage, closeButton);
      }
    }
    Errors.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
