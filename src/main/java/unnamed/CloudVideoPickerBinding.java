/*
 * Inflates the picker layout and looks up each child view by its id once, in the constructor. The
 * views are then kept as final fields, so callers reach them without further lookups. The root is
 * a LinearLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.renvofen.dashcamplayer.R;

/** View binding for R.layout.cloud_video_picker. */
public final class CloudVideoPickerBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final View statusBarSpace;
  @NonNull public final ImageView backButton;
  @NonNull public final TabLayout tabLayout;
  @NonNull public final TextView messageText;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final Button selectAllButton;
  @NonNull public final Button uploadButton;

  /**
   * Private, so inflate is the only way to get a binding.
   */
  private CloudVideoPickerBinding(@NonNull LinearLayout root) {
    rootView = root;
    statusBarSpace = root.findViewById(R.id.statusBarSpace);
    backButton = root.findViewById(R.id.backButton);
    tabLayout = root.findViewById(R.id.tabLayout);
    messageText = root.findViewById(R.id.messageText);
    recyclerView = root.findViewById(R.id.recyclerView);
    selectAllButton = root.findViewById(R.id.selectAllButton);
    uploadButton = root.findViewById(R.id.uploadButton);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudVideoPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller adds the root view itself. The
    // cast requires the layout's root element to be a LinearLayout, or it throws
    // ClassCastException.
    return new CloudVideoPickerBinding((LinearLayout) inflater.inflate(R.layout.cloud_video_picker, null, false));
  }
}
