/*
 * Holds direct references to the views of one cloud-upload task row. inflate builds the row's
 * LinearLayout, and the private constructor finds each child view by id once, so an adapter can
 * set the file name, details, progress, error text and buttons without repeated lookups.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvofen.dashcamplayer.R;

/** View binding for R.layout.item_cloud_upload_task. */
public final class ItemCloudUploadTaskBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final ImageView fileIcon;
  @NonNull public final TextView fileNameText;
  @NonNull public final TextView detailText;
  @NonNull public final ProgressBar uploadProgress;
  @NonNull public final TextView errorText;
  @NonNull public final Button retryButton;
  @NonNull public final ImageView deleteButton;
  @NonNull public final View divider;

  /**
   * Each field is looked up once here, relative to the row root.
   */
  private ItemCloudUploadTaskBinding(@NonNull LinearLayout root) {
    rootView = root;
    fileIcon = root.findViewById(R.id.fileIcon);
    fileNameText = root.findViewById(R.id.fileNameText);
    detailText = root.findViewById(R.id.detailText);
    uploadProgress = root.findViewById(R.id.uploadProgress);
    errorText = root.findViewById(R.id.errorText);
    retryButton = root.findViewById(R.id.retryButton);
    deleteButton = root.findViewById(R.id.deleteButton);
    divider = root.findViewById(R.id.divider);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCloudUploadTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with false lets the parent supply layout params while the view is not yet
    // added.
    View root = inflater.inflate(R.layout.item_cloud_upload_task, parent, false);
    // When attachToParent is true the parent must be non-null, because it is called directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast holds only while the layout's root element is a LinearLayout.
    return new ItemCloudUploadTaskBinding((LinearLayout) root);
  }
}
