/*
 * Holds the views of the cloud drive screen. inflate builds the layout with no parent, and the
 * private constructor looks up each child by id once, so callers read fields instead of calling
 * findViewById. getRoot returns the LinearLayout to pass to setContentView.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.renvofen.dashcamplayer.R;

/** View binding for R.layout.activity_cloud_drive. */
public final class ActivityCloudDriveBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final View statusBarSpacer;
  @NonNull public final ImageView backButton;
  @NonNull public final TextView providerNameText;
  @NonNull public final TextView accountNameText;
  @NonNull public final TextView connectionStatusText;
  @NonNull public final Button connectButton;
  @NonNull public final Button manageButton;
  @NonNull public final Button pickVideosButton;
  @NonNull public final Button uploadsButton;

  /**
   * This constructor is private, so instances come only from inflate.
   */
  private ActivityCloudDriveBinding(@NonNull LinearLayout root) {
    rootView = root;
    statusBarSpacer = root.findViewById(R.id.statusBarSpacer);
    backButton = root.findViewById(R.id.backButton);
    providerNameText = root.findViewById(R.id.providerNameText);
    accountNameText = root.findViewById(R.id.accountNameText);
    connectionStatusText = root.findViewById(R.id.connectionStatusText);
    connectButton = root.findViewById(R.id.connectButton);
    manageButton = root.findViewById(R.id.manageButton);
    pickVideosButton = root.findViewById(R.id.pickVideosButton);
    uploadsButton = root.findViewById(R.id.uploadsButton);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudDriveBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes aren't applied against a container, and
    // the cast requires the layout's root to be a LinearLayout.
    return new ActivityCloudDriveBinding((LinearLayout) inflater.inflate(R.layout.activity_cloud_drive, null, false));
  }
}
