/*
 * Binds the back button, title and list of fragment_log to typed fields. inflate builds the
 * layout, adds it to the parent when asked, and passes the root to bind. bind looks the three
 * views up one after another and stops at the first that is missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drameria.widget.PressImageView;
import com.renvofen.dashcamplayer.R;

/** View binding for R.layout.fragment_log. */
public final class FragmentLogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PressImageView viewBack;

  @NonNull
  public final TextView viewTitle;

  @NonNull
  public final ListView viewList;

  /**
   * This constructor is public, so a caller that already holds the views can build a binding
   * without any lookup.
   */
  public FragmentLogBinding(@NonNull LinearLayout rootView, @NonNull PressImageView viewBack,
      @NonNull TextView viewTitle, @NonNull ListView viewList) {
    this.rootView = rootView;
    this.viewBack = viewBack;
    this.viewTitle = viewTitle;
    this.viewList = viewList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the view that
    // was not found.
    int id;
    // Each failed lookup breaks out of this labelled block; the return inside it runs only when
    // all three views were found.
    missingId: {
      id = R.id.viewBack;
      PressImageView viewBack = ViewBindings.findChildViewById(rootView, id);
      if (viewBack == null) {
        break missingId;
      }
      id = R.id.viewTitle;
      TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }
      id = R.id.viewList;
      ListView viewList = ViewBindings.findChildViewById(rootView, id);
      if (viewList == null) {
        break missingId;
      }
      return new FragmentLogBinding((LinearLayout) rootView, viewBack, viewTitle, viewList);
    }
    // Reached only through a break, so id names the missing view; Errors.fail gets its resource
    // name and bind returns null.
    Errors.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
