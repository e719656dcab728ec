/*
 * Binds a merge layout, whose children are added straight into the given parent. The binding's
 * root is therefore the parent itself.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.renvofen.dashcamplayer.R;

/** View binding for R.layout.layout_radio_group (a merge layout: its root is the parent it joins). */
public final class LayoutRadioGroupBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LayoutRadioGroupBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRadioGroupBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The two-argument inflate attaches to parent, which a merge layout needs because it has no
    // root view of its own.
    inflater.inflate(R.layout.layout_radio_group, parent);
    return new LayoutRadioGroupBinding(parent);
  }
}
