/*
 * Holds typed references to the views of the fragment_cloud_upload layout: a LinearLayout root and
 * seven child views. inflate builds the view tree and hands it to bind. bind looks up each child
 * by id in a fixed order and builds the binding only when all seven are found. A missing child
 * stops the lookups at that id, and its resource name goes into the message passed to Errors.fail.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.renvofen.dashcamplayer.R;

public final class FragmentCloudUploadBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton cloudClearHistory;

  @NonNull
  public final LinearLayout cloudEmpty;

  @NonNull
  public final TextView cloudEmptyTitle;

  @NonNull
  public final TextView cloudTaskCount;

  @NonNull
  public final LinearLayout cloudTasks;

  @NonNull
  public final ScrollView cloudUploadScroll;

  @NonNull
  public final TabLayout cloudUploadTabs;

  /**
   * Stores the views as given. Going through bind is what ensures none of them is null.
   */
  public FragmentCloudUploadBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton cloudClearHistory, @NonNull LinearLayout cloudEmpty,
      @NonNull TextView cloudEmptyTitle, @NonNull TextView cloudTaskCount,
      @NonNull LinearLayout cloudTasks, @NonNull ScrollView cloudUploadScroll,
      @NonNull TabLayout cloudUploadTabs) {
    this.rootView = rootView;
    this.cloudClearHistory = cloudClearHistory;
    this.cloudEmpty = cloudEmpty;
    this.cloudEmptyTitle = cloudEmptyTitle;
    this.cloudTaskCount = cloudTaskCount;
    this.cloudTasks = cloudTasks;
    this.cloudUploadScroll = cloudUploadScroll;
    this.cloudUploadTabs = cloudUploadTabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCloudUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCloudUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view afterwards, so the method returns the
    // inflated root itself, not the parent.
    View root = inflater.inflate(R.layout.fragment_cloud_upload, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloudUploadBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves the block with its id.
    int id;
    // Every path that finds all seven views returns inside the block, so the code after it runs
    // only after a break, with id set to the last id tried.
    missingId: {
      id = R.id.cloudClearHistory;
      // findChildViewById searches below rootView, not rootView itself. If rootView is not a
      // ViewGroup, this first lookup fails and the error names cloudClearHistory.
      AppCompatButton cloudClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (cloudClearHistory == null) {
        break missingId;
      }

      id = R.id.cloudEmpty;
      LinearLayout cloudEmpty = ViewBindings.findChildViewById(rootView, id);
      if (cloudEmpty == null) {
        break missingId;
      }

      id = R.id.cloudEmptyTitle;
      TextView cloudEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (cloudEmptyTitle == null) {
        break missingId;
      }

      id = R.id.cloudTaskCount;
      TextView cloudTaskCount = ViewBindings.findChildViewById(rootView, id);
      if (cloudTaskCount == null) {
        break missingId;
      }

      id = R.id.cloudTasks;
      LinearLayout cloudTasks = ViewBindings.findChildViewById(rootView, id);
      if (cloudTasks == null) {
        break missingId;
      }

      id = R.id.cloudUploadScroll;
      ScrollView cloudUploadScroll = ViewBindings.findChildViewById(rootView, id);
      if (cloudUploadScroll == null) {
        break missingId;
      }

      id = R.id.cloudUploadTabs;
      TabLayout cloudUploadTabs = ViewBindings.findChildViewById(rootView, id);
      if (cloudUploadTabs == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a view whose class is not
      // LinearLayout, such as a child of the layout.
      return new FragmentCloudUploadBinding((LinearLayout) rootView, cloudClearHistory, cloudEmpty,
          cloudEmptyTitle, cloudTaskCount, cloudTasks, cloudUploadScroll, cloudUploadTabs);
    }
    // Turns the numeric id into its full resource name of the form package:id/entry, for example
    // ending in id/cloudTasks, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    Errors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
