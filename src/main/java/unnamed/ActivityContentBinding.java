/*
 * Gives typed access to the activity_content layout, whose root is one FrameLayout. Both inflate
 * overloads inflate the layout and hand its root to bind, which casts it and builds the binding,
 * so root and contentContainer are the same view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvofen.dashcamplayer.R;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ActivityContentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FrameLayout contentContainer;

  public ActivityContentBinding(@NonNull FrameLayout root,
      @NonNull FrameLayout contentContainer) {
    this.root = root;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the layout's own root rather than the
    // parent, which bind needs; when attachToParent is true the root is added to the parent by
    // hand afterwards.
    View root = inflater.inflate(R.layout.activity_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      BindingErrors.nullParameter("rootView");
      return null;
    }
    FrameLayout contentContainer = (FrameLayout) rootView;

    return new ActivityContentBinding((FrameLayout) rootView, contentContainer);
  }
}
