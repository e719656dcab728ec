/*
 * A view binding for the fragment_camera_album_page layout, holding typed references to its
 * refresh layout, header, footer, list, loading and state views. The inflate methods inflate the
 * layout, attach it to the parent if asked and hand the root to bind. bind looks up each required
 * child by ID in a fixed order and stops at the first one that is missing, reporting its resource
 * name through Errors.fail.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvofen.dashcamplayer.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CameraAlbumPageBinding implements ViewBinding {
  /**
   * The layout's root view, returned by getRoot. bind requires it to be a FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ClassicsFooter footerView;

  @NonNull
  public final MaterialHeader headerView;

  @NonNull
  public final LinearLayout linearStateView;

  @NonNull
  public final TextView pageStateTextView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView viewAlbumStatistics;

  @NonNull
  public final FrameLayout viewLoading;

  @NonNull
  public final ProgressBar viewLoadingProgressBar;

  @NonNull
  public final RecyclerView viewRecyclerView;

  public CameraAlbumPageBinding(@NonNull FrameLayout rootView, @NonNull ClassicsFooter footerView,
      @NonNull MaterialHeader headerView, @NonNull LinearLayout linearStateView,
      @NonNull TextView pageStateTextView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView viewAlbumStatistics, @NonNull FrameLayout viewLoading,
      @NonNull ProgressBar viewLoadingProgressBar, @NonNull RecyclerView viewRecyclerView) {
    this.rootView = rootView;
    this.footerView = footerView;
    this.headerView = headerView;
    this.linearStateView = linearStateView;
    this.pageStateTextView = pageStateTextView;
    this.refreshLayout = refreshLayout;
    this.viewAlbumStatistics = viewAlbumStatistics;
    this.viewLoading = viewLoading;
    this.viewLoadingProgressBar = viewLoadingProgressBar;
    this.viewRecyclerView = viewRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraAlbumPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraAlbumPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view by hand. With true, the inflater
    // would return the parent, which bind could not use as the root. Passing the parent still lets
    // its layout params be generated.
    View root = inflater.inflate(R.layout.fragment_camera_album_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraAlbumPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.footerView;
      ClassicsFooter footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.headerView;
      MaterialHeader headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.linearStateView;
      LinearLayout linearStateView = ViewBindings.findChildViewById(rootView, id);
      if (linearStateView == null) {
        break missingId;
      }

      id = R.id.pageStateTextView;
      TextView pageStateTextView = ViewBindings.findChildViewById(rootView, id);
      if (pageStateTextView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.viewAlbumStatistics;
      TextView viewAlbumStatistics = ViewBindings.findChildViewById(rootView, id);
      if (viewAlbumStatistics == null) {
        break missingId;
      }

      id = R.id.viewLoading;
      FrameLayout viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      id = R.id.viewLoadingProgressBar;
      ProgressBar viewLoadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (viewLoadingProgressBar == null) {
        break missingId;
      }

      id = R.id.viewRecyclerView;
      RecyclerView viewRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (viewRecyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a FrameLayout.
      return new CameraAlbumPageBinding((FrameLayout) rootView, footerView, headerView,
          linearStateView, pageStateTextView, refreshLayout, viewAlbumStatistics, viewLoading,
          viewLoadingProgressBar, viewRecyclerView);
    }
    // Converts the numeric ID into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    Errors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
