/*
 * View binding for fragment_photo_preview. inflate() creates the layout, and bind() finds each
 * required child by ID and passes the children to the constructor, which stores them as final
 * fields. The root is a ConstraintLayout. It holds a top background, a title, a back button, a
 * full-screen toggle, a ViewPager2, a play-list RecyclerView and a bottom action bar with delete,
 * download and share buttons. Callers reach those views through the fields and reach the whole
 * tree through getRoot().
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.drameria.widget.PressImageView;
import com.drameria.widget.SelectorImageView;
import com.renvofen.dashcamplayer.R;

public final class PhotoPreviewBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class with this ID satisfies bind().
   */
  @NonNull
  public final View topBg;

  @NonNull
  public final FrameLayout viewActionBottomBar;

  @NonNull
  public final PressImageView viewActionBottomBarDelete;

  @NonNull
  public final PressImageView viewActionBottomBarDownload;

  @NonNull
  public final PressImageView viewActionBottomBarShare;

  @NonNull
  public final PressImageView viewBack;

  @NonNull
  public final SelectorImageView viewFullScreen;

  /**
   * Looked up under R.id.viewPager2, an ID that does not match the field name.
   */
  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final RecyclerView viewPlayListRecyclerView;

  @NonNull
  public final TextView viewTitle;

  public PhotoPreviewBinding2(@NonNull ConstraintLayout rootView, @NonNull View topBg,
                              @NonNull FrameLayout viewActionBottomBar,
                              @NonNull PressImageView viewActionBottomBarDelete,
                              @NonNull PressImageView viewActionBottomBarDownload,
                              @NonNull PressImageView viewActionBottomBarShare,
                              @NonNull PressImageView viewBack,
                              @NonNull SelectorImageView viewFullScreen,
                              @NonNull ViewPager2 viewPager,
                              @NonNull RecyclerView viewPlayListRecyclerView,
                              @NonNull TextView viewTitle) {
    this.rootView = rootView;
    this.topBg = topBg;
    this.viewActionBottomBar = viewActionBottomBar;
    this.viewActionBottomBarDelete = viewActionBottomBarDelete;
    this.viewActionBottomBarDownload = viewActionBottomBarDownload;
    this.viewActionBottomBarShare = viewActionBottomBarShare;
    this.viewBack = viewBack;
    this.viewFullScreen = viewFullScreen;
    this.viewPager = viewPager;
    this.viewPlayListRecyclerView = viewPlayListRecyclerView;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoPreviewBinding2 inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are not resolved against a parent and
    // the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoPreviewBinding2 inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false here makes inflate return the new root, which bind() needs; the parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_photo_preview, parent, false);
    // Attaching manually needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoPreviewBinding2 bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first missing ID and the
    // later views are not searched.
    missingId: {
      id = R.id.topBg;
      View topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.viewActionBottomBar;
      FrameLayout viewActionBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (viewActionBottomBar == null) {
        break missingId;
      }

      id = R.id.viewActionBottomBarDelete;
      PressImageView viewActionBottomBarDelete = ViewBindings.findChildViewById(rootView, id);
      if (viewActionBottomBarDelete == null) {
        break missingId;
      }

      id = R.id.viewActionBottomBarDownload;
      PressImageView viewActionBottomBarDownload = ViewBindings.findChildViewById(rootView, id);
      if (viewActionBottomBarDownload == null) {
        break missingId;
      }

      id = R.id.viewActionBottomBarShare;
      PressImageView viewActionBottomBarShare = ViewBindings.findChildViewById(rootView, id);
      if (viewActionBottomBarShare == null) {
        break missingId;
      }

      id = R.id.viewBack;
      PressImageView viewBack = ViewBindings.findChildViewById(rootView, id);
      if (viewBack == null) {
        break missingId;
      }

      id = R.id.viewFullScreen;
      SelectorImageView viewFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (viewFullScreen == null) {
        break missingId;
      }

      // A missing pager is reported under the viewPager2 resource name.
      id = R.id.viewPager2;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewPlayListRecyclerView;
      RecyclerView viewPlayListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayListRecyclerView == null) {
        break missingId;
      }

      id = R.id.viewTitle;
      TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      // Casting requires the root to be a ConstraintLayout; any other root type fails with
      // ClassCastException before construction.
      return new PhotoPreviewBinding2((ConstraintLayout) rootView, topBg, viewActionBottomBar,
          viewActionBottomBarDelete, viewActionBottomBarDownload, viewActionBottomBarShare,
          viewBack, viewFullScreen, viewPager, viewPlayListRecyclerView, viewTitle);
    }
    // Only reached by a break; the resource name of the failed ID goes into the error message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    // Returned only if BindingErrors.fail comes back normally.
    return null;
  }
}
